/*
 * onCreate binds the two text fields and the button. A click trims the name, normalises the phone,
 * and sends a request to FamilyNetworkManager.register only when the number is valid. On success
 * the name and the same E.164 phone are saved in AppPreferences, completion is logged, and
 * MainActivity starts as a new task that clears this one. On failure the error's message is shown
 * as a toast and the screen stays open.
 */
package whereareyou.tracker.tech.activities.registration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.firebase.AnalyticsTracker;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.network.FamilyNetworkManager;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.BaseActivity;
import whereareyou.tracker.tech.activities.main.MainActivity;
import whereareyou.tracker.tech.utils.AnalyticsNames;
import whereareyou.tracker.tech.utils.AndroidUtils;

/**
 * Takes the user's name and phone, registers them with the backend and opens the main screen. The
 * phone is sent and stored in E.164 form, since friends find each other by it.
 */
public class RegistrationActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        AnalyticsTracker.getInstance(getApplicationContext()).logItemEvent(AnalyticsNames.activityRegistrationNew);

        nameEdit = findViewById(R.id.registration_name);
        phoneEdit = findViewById(R.id.registration_phone);
        findViewById(R.id.registration_button).setOnClickListener(v -> onRegisterClick());
    }

    private void onRegisterClick() {
        // Only surrounding spaces are removed; an empty name is passed on to register as it is.
        String name = nameEdit.getText().toString().trim();
        // The raw text goes straight to the parser, which itself accepts spaces, dashes and
        // brackets.
        String phone = formatE164(phoneEdit.getText().toString());
        // null means the number failed to parse or is not valid for the device's country; in that
        // case no request is sent.
        if (phone == null) {
            Toast.makeText(this, R.string.registration_number_is_not_correct, Toast.LENGTH_LONG).show();
            return;
        }

        FamilyNetworkManager.getInstance(getApplicationContext()).register(name, null, phone, new ResultHandler() {
            @Override
            public void onResponse(ApiResponse result) {
                // Saved before MainActivity starts, so the name and phone are already stored when
                // it opens.
                AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
                preferences.setUserName(name);
                preferences.setPhone(phone);
                AnalyticsTracker.getInstance(getApplicationContext()).logEvent(AnalyticsNames.registrationComplete);

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this activity and everything below it,
                // so Back does not return to registration.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(RegistrationActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Like AddFirstFriendView.formatE164, for the device's country: the number in E.164 form, or
     * null when it can't be parsed or isn't valid there.
     */
    private String formatE164(String number) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(getApplicationContext());
        String countryCode = AndroidUtils.getCountryCode(this);
        Phonenumber.PhoneNumber parsedNumber;
        try {
            // The region code decides how a number without a leading + is read: it is taken as a
            // national number of the device's country. A number that starts with + keeps its own
            // country code.
            parsedNumber = phoneUtil.parse(number, countryCode);
        } catch (NumberParseException exception) {
            return null;
        }
        // A number that parses but is valid only for another country still returns null, for
        // example a foreign number typed with its + prefix.
        if (phoneUtil.isValidNumberForRegion(parsedNumber, countryCode)) {
            // E.164 form is a + followed by the country code and the digits, with no spaces or
            // punctuation.
            return phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        return null;
    }
}
