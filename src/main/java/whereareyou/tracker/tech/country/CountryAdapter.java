/*
 * Binds a list of Country objects to list rows that show a flag and a name. getView rows add the
 * ISO code in parentheses, and drop-down rows show the name only. Searching goes through
 * CountryFilter, which keeps its own copy of the list taken at construction. Each filter pass
 * matches against that copy, then clears and refills the adapter's list in place. Because the
 * adapter's list is the list the caller passed in, the caller sees the filtered contents too.
 */
package whereareyou.tracker.tech.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import whereareyou.tracker.tech.R;

public class CountryAdapter extends ArrayAdapter<Country> implements Filterable {
    LayoutInflater inflater;
    /**
     * This is the same list the adapter was built on, so row lookups by position see each filter
     * result after publishResults refills it.
     */
    ArrayList<Country> countries;

    public CountryAdapter(Context context, int textViewResourceId, ArrayList<Country> objects) {
        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        countries = objects;
        // The filter copies the list now, so countries added to it later are not searched.
        filter = new CountryFilter(this.countries);
    }

    public View createNameView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.view_country_list, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_country_name);
        ImageView flagImageView = (ImageView) view.findViewById(R.id.iv_flag);

        String countryName = countries.get(position).name;
        textView.setText(countryName);
        textView.setVisibility(View.VISIBLE);
        flagImageView.setImageResource(countries.get(position).flagResource);

        return view;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        return createNameView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return createNameAndCodeView(position, convertView, parent);
    }

    public View createNameAndCodeView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.view_country_list, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_country_name);
        ImageView flagImageView = (ImageView) view.findViewById(R.id.iv_flag);

        String countryName = countries.get(position).name;
        // For example, the name France with the code FR gives "France (FR)".
        textView.setText(countryName + " (" + countries.get(position).isoCode + ")");
        textView.setVisibility(View.VISIBLE);
        flagImageView.setImageResource(countries.get(position).flagResource);

        return view;
    }

    private CountryFilter filter;

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new CountryFilter(countries);
        return filter;
    }

    private class CountryFilter extends  Filter {

        /**
         * This is the unfiltered snapshot. publishResults never changes it, so clearing the
         * adapter does not lose any countries.
         */
        private ArrayList<Country> countries = new ArrayList<Country>();

        public CountryFilter(List<Country> countryList) {

            synchronized (this) {
                countries.addAll((countryList));
            }
        }

        @Override
        protected FilterResults performFiltering(final CharSequence prefix) {

            String prefixString = null;
            if(prefix != null) {
                prefixString = prefix.toString().toLowerCase();
            }

            final FilterResults results = new FilterResults();

            if( prefixString != null && prefixString.length() >0) {
                final ArrayList<Country> filterCountries = new ArrayList<Country>();
                for(Country country : countries) {
                    if(country.name.toLowerCase().contains(prefixString))
                        filterCountries.add(country);
                }

                results.count = filterCountries.size();
                results.values = filterCountries;
            } else {
                synchronized (this) {
                    // This returns the snapshot list itself, not a copy, and publishResults only
                    // reads it.
                    results.values = countries;
                    results.count = countries.size();
                }
            }

            return results;
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {

            final ArrayList<Country> filterCountries = (ArrayList<Country>) results.values;

            notifyDataSetChanged();

            // clear and add act on the backing list that is shared with the adapter's caller.
            clear();

            final  int count = filterCountries.size();
            for(int i=0; i<count; i++)
                add(filterCountries.get(i));
            notifyDataSetInvalidated();

        }

    }
}
