/*
 * Shows a dialog that lists countries with a search box, reports the tapped country to a listener
 * and then closes. newInstance stores the list in the static allCountries, which all instances
 * share. setupViews copies that list into filteredCountries, and the adapter uses the copy as its
 * backing list. Typing in the search view runs the adapter's filter, which rewrites
 * filteredCountries so that click positions map to the visible rows. setOnCountrySelectedListener
 * must be called before a row is tapped, and the dialog dismisses itself whenever it is paused.
 */
package whereareyou.tracker.tech.country;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import whereareyou.tracker.tech.R;

public class CountryPickerDialog extends DialogFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
    /**
     * Because this field is static, each newInstance call replaces the list for every dialog
     * instance. It must be set before onCreateDialog runs.
     */
    public static ArrayList<Country> allCountries;

    private String title;
    private ListView listView;
    private SearchView searchView;
    private String positiveButtonText;
    private OnQueryChangeListener queryListener;
    private OnCountrySelectedListener selectionListener;
    private CountryAdapter adapter;
    private DialogInterface.OnClickListener positiveClickListener;
    /**
     * This is the adapter's backing list. Filtering clears and refills it, so it matches the rows
     * on screen.
     */
    public ArrayList<Country> filteredCountries;

    /**
     * The list is cast to Serializable, so a list type that is not serializable fails with a
     * ClassCastException here.
     */
    public static CountryPickerDialog newInstance(List countries) {
        CountryPickerDialog countryPickerDialog = new CountryPickerDialog();
        allCountries = new ArrayList<>(countries);
        Bundle args = new Bundle();
        args.putSerializable("items", (Serializable) countries);
        countryPickerDialog.setArguments(args);
        return countryPickerDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This keeps the soft keyboard hidden when the dialog appears, and onCreateDialog repeats
        // the same setting on the dialog's window.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // After recreation, the selection listener is read from the key "item" in the saved state.
        if (savedInstanceState != null) {
            selectionListener = (OnCountrySelectedListener) savedInstanceState.getSerializable("item");
        }
        View view = inflater.inflate(R.layout.view_searchable_list, null);
        setupViews(view);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Default texts are used when no button text or title was set. With a null click listener,
        // the button only dismisses the dialog.
        builder.setPositiveButton(positiveButtonText == null ? getString(R.string.close) : positiveButtonText, positiveClickListener);
        builder.setTitle(title == null ? getString(R.string.select_country) : title);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.selectionListener = listener;
    }

    private void setupViews(View view) {

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) view.findViewById(R.id.search);
        // The search configuration comes from the host activity's searchable metadata.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Focus is cleared and the keyboard hidden so that the list shows first instead of an
        // active input.
        searchView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

        listView = (ListView) view.findViewById(R.id.listItems);
        // This is a copy, so filtering never shrinks allCountries.
        filteredCountries = new ArrayList<>(allCountries);
        adapter = new CountryAdapter(getActivity().getApplicationContext(), R.layout.view_country_list, filteredCountries);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index goes into filteredCountries, not allCountries, because the filter
                // refills that list with the rows being shown. A null listener throws here.
                selectionListener.onCountrySelected(filteredCountries.get(position));
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the picker does not stay open once its host is paused.
        this.dismiss();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so SearchView launches no search intent and
        // only drops focus.
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering is asynchronous, and its results arrive later in publishResults. An empty
        // query passes null, which the filter treats as no constraint, so the full list comes
        // back.
        adapter.getFilter().filter(query);
        if (TextUtils.isEmpty(query)) {
            listView.clearTextFilter();
            ((ArrayAdapter) listView.getAdapter()).getFilter().filter(null);
        } else {
            ((ArrayAdapter) listView.getAdapter()).getFilter().filter(query);
        }
        if (queryListener != null) {
            queryListener.onQueryChanged(query);
        }
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning false lets SearchView run its default close handling.
        return false;
    }


    public interface OnQueryChangeListener {
        void onQueryChanged(String query);
    }

    /**
     * The interface extends Serializable so that a listener can be stored in and read from a
     * Bundle.
     */
    public interface OnCountrySelectedListener extends Serializable {
        void onCountrySelected(Country country);
    }
}
