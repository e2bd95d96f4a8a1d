/*
 * Shows a phone-number form with a country prefix and a contact-picker shortcut, and sends a
 * subscribe request for the number entered. Every constructor inflates the layout. onFinishInflate
 * then finds the child views, picks a starting country through setupCountries and wires the
 * listeners. onCountrySelected stores selectedCountry and writes its dialing code into prefixView.
 * onSearchClick joins that prefix with the typed digits, checks the result with formatE164 against
 * the selected region and passes it to subscribeByPhone. The context must be a MainActivity,
 * because the country dialog, the permission check and the contact picker all cast it to one.
 */
package whereareyou.tracker.tech.activities.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.network.models.ResponceSubscribeByPhone;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.country.Country;
import whereareyou.tracker.tech.country.CountryPickerDialog;
import whereareyou.tracker.tech.country.CountryRepository;
import whereareyou.tracker.tech.utils.AndroidUtils;
import whereareyou.tracker.tech.utils.StringUtils;

public class AddFirstFriendView extends LinearLayout implements CountryPickerDialog.OnCountrySelectedListener {

    /**
     * Filled in by onCountrySelected; the text of prefixView is read back by onSearchClick as the
     * start of the number.
     */
    ImageView flagView;
    TextView prefixView;
    LinearLayout countryLayout;

    /**
     * Created in onFinishInflate; formatE164 creates it itself if it is still null.
     */
    PhoneNumberUtil phoneUtil;

    /**
     * Set only through onCountrySelected. formatE164 reads its isoCode for parsing and validation,
     * so a country must be chosen before any search.
     */
    Country selectedCountry;

    /**
     * Built in setupCountries with this view as its selection listener, so a pick in the dialog
     * ends in onCountrySelected.
     */
    CountryPickerDialog countryDialog;

    /**
     * Inflating with this view as root adds the layout's views as children of this LinearLayout.
     */
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_view_first_friend, this);
    }

    /**
     * Each constructor inflates at once, so the child views exist before onFinishInflate looks
     * them up.
     */
    public AddFirstFriendView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public AddFirstFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public AddFirstFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        phoneUtil = PhoneNumberUtil.createInstance(getContext());

        ImageView contactImageView = findViewById(R.id.image_book_contacts);
        flagView = findViewById(R.id.countryFlag);
        prefixView = findViewById(R.id.prefixCountry);
        countryLayout = findViewById(R.id.linerCountryDonald);
        EditText phoneEditText = findViewById(R.id.phone_editor_donald);
        Button searchButton = findViewById(R.id.button_search_number);

        // Must follow the lookups of flagView and prefixView, because it calls onCountrySelected,
        // which writes to both.
        setupCountries();

        countryLayout.setOnClickListener((v) -> {
            showCountryDialog(v);
        });

        contactImageView.setOnClickListener( (v) ->{
            onPickContactClick(v);
        });

        // The EditText and button are passed along so that Enter can run the same path as a tap on
        // the search button.
        phoneEditText.setOnKeyListener((v, keyCode, event) ->
                onPhoneKey(phoneEditText, searchButton, v, keyCode, event));

        searchButton.setOnClickListener((v) -> {
            onSearchClick(phoneEditText, v);
        });
    }

    private void showCountryDialog(View view) {
        // Uses the platform fragment manager of the hosting MainActivity; a context of any other
        // type fails the cast.
        countryDialog.show(((MainActivity) getContext()).getFragmentManager(), "TAG");
    }


    private void onPickContactClick(View view) {
        MainActivity activity = (MainActivity) getContext();
        // When the permission check returns false, no picker is started from this click.
        if (AndroidUtils.checkContactsPermission(activity)) {
            pickContact();
        }
    }

    // Enter hides the keyboard and starts the search
    private boolean onPhoneKey(EditText editText, Button searchButton, View v, int keyCode, KeyEvent event) {
        // Every event other than ACTION_DOWN is passed on, so only a key-down can reach the Enter
        // check and keys that act on release, such as back, still work.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AndroidUtils.hideKeyboard(getContext(), editText);
            searchButton.performClick();
            return true;
        }
        return false;
    }

    private void onSearchClick(EditText editText, View v) {
        // With prefix "+49" and typed "301234567" the string parsed is "+49301234567". The leading
        // "+" gives the parser the country code from the text itself.
        String phone = prefixView.getText().toString() + editText.getText().toString();
        String validPhone = formatE164(phone);
        if (validPhone == null) {
            Toast.makeText(getContext(), getContext().getString(R.string.registration_number_is_not_correct), Toast.LENGTH_LONG).show();
            return;
        }

        AndroidUtils.hideKeyboard(getContext(), editText);
        // true marks entry by typed number; the analytics event then ends in "Number" rather than
        // "Book".
        subscribeByPhone(validPhone, true);
    }

    /**
     * Logs two analytics events, then sends the request. On success it shows a toast, broadcasts
     * the map update action, offers an SMS invite when the response lists phones, and refreshes
     * the current map instance.
     */
    void subscribeByPhone(String phone, Boolean buttonSave) {

        tracker.tech.library.firebase.AnalyticsTracker.getInstance(getContext()).logEvent("TryToSubsctibe");
        tracker.tech.library.firebase.AnalyticsTracker.getInstance(getContext()).logEvent("TryToSubsctibeBy" + (buttonSave ? "Number" : "Book"));

        FamilyNetworkManager.getInstance(getContext()).subscribeByPhone(phone, new ResultHandler() {
            @Override
            public void onResponse(ApiResponse response) {
                // Assumes the response data is a ResponceSubscribeByPhone; any other type fails
                // this cast.
                ResponceSubscribeByPhone data = (ResponceSubscribeByPhone) response.getData();
                if (getContext() == null) return;
                Toast.makeText(getContext(), R.string.send_request_successfully, Toast.LENGTH_LONG).show();
                // Sent through LocalBroadcastManager, so only receivers registered in this app
                // process for the map's update action get it.
                Intent intentToFragmentAction = new Intent(MainMapFragment.MapNavigation.getUpdateAction());
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentToFragmentAction);

                // phones in the response are not registered yet: offer to invite them by SMS
                if (data.getPhones() != null && data.getPhones().length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(getContext().getString(R.string.user_is_not_register) + "\n" + getContext().getString(R.string.user_send_invite));
                    builder.setPositiveButton(getContext().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            tracker.tech.library.firebase.AnalyticsTracker.getInstance(getContext()).logEvent("SendSmsOK");

                            // Only the first returned phone is put in the SMS address, even when
                            // several are listed.
                            Uri sms_uri = Uri.parse("smsto:" + data.getPhones()[0]);
                            Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
                            // ACTION_SENDTO with an smsto: URI opens a messaging app with the
                            // invite text and store link prefilled; nothing is sent by this code.
                            sms_intent.putExtra("sms_body", getContext().getString(R.string.invite_to_app) + "\n" + "https://play.google.com/store/apps/details?id=whereareyou.tracker.tech");
                            getContext().startActivity(sms_intent);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getContext().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            tracker.tech.library.firebase.AnalyticsTracker.getInstance(getContext()).logEvent("SendSmsCancel");
                            dialog.dismiss();
                        }
                    });
                    // The dialog cannot be dismissed by back or an outside tap, so one of the two
                    // buttons, each logging its own event, must be chosen.
                    builder.setCancelable(false);
                    builder.show();
                }

                // Runs whether or not the invite dialog was shown.
                if (MainMapFragment.MapNavigation.getInstance() != null) {
                    MainMapFragment.MapNavigation.getInstance().refreshActivity();
                }
            }

            @Override
            public void onError(ApiError error) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the number in E.164 form, or null when parsing fails or the number is not valid for
     * the selected country. For example, text that cannot be parsed as a phone number returns null
     * from the catch. A number that parses, but carries another country's code than
     * selectedCountry, returns null from the validity check.
     */
    String formatE164(String number) {
        if (phoneUtil == null) {
            // Covers a call before onFinishInflate has created the util.
            phoneUtil = PhoneNumberUtil.createInstance(getContext().getApplicationContext());
        }

        Phonenumber.PhoneNumber parsedNumber;
        try {
            parsedNumber = phoneUtil.parse(number, selectedCountry.isoCode);
        } catch (NumberParseException exception) {
            exception.printStackTrace();
            return null;
        }
        String finalNumber = phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        // Validity is checked only for the selected region. A number valid in another country is
        // therefore rejected.
        boolean valid = phoneUtil.isValidNumberForRegion(parsedNumber, selectedCountry.isoCode);
        if (valid) {
            return finalNumber;
        }
        return null;

    }

    /**
     * Builds the country dialog, then selects the first country whose isoCode equals the device's
     * country code. When there is no code or no match, a fixed entry of the repository list is
     * selected instead.
     */
    private void setupCountries() {
        ArrayList<Country> countries = CountryRepository.getInstance(getContext().getApplicationContext()).getCountries();
        countryDialog = CountryPickerDialog.newInstance(countries);
        countryDialog.setOnCountrySelectedListener(this);

        String countryCode = AndroidUtils.getCountryCode(getContext());
        if (!tracker.tech.library.common.StringUtils.isEmpty(countryCode)) {
            for (Country country : countries) {
                if (StringUtils.equals(country.isoCode, countryCode)) {
                    onCountrySelected(country);
                    return;
                }
            }
        }
        // default country when the device country is unknown or not listed
        onCountrySelected(countries.get(193));
    }

    /**
     * Opens the platform picker over contact phone numbers. The result comes back to
     * MainActivity.onActivityResult with request code 7, which forwards it to the current map
     * instance.
     */
    public void pickContact() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        MainActivity activity = (MainActivity) getContext();
        activity.startActivityForResult(contactPickerIntent, 7);
    }

    @Override
    public void onCountrySelected(Country country) {
        this.selectedCountry = country;
        flagView.setImageResource(country.flagResource);
        prefixView.setText("+" + country.telCode);
    }
}
