/*
 * Loads the country list once per process from a bundled JSON array resource and serves it through
 * getInstance. The constructor reads the whole resource as UTF-8 text and parses it. It builds one
 * Country per JSON object from the iso and tel fields, deriving a localized name and a flag
 * drawable id from the ISO code. Read and parse failures are only printed, which leaves an empty
 * list.
 */
package whereareyou.tracker.tech.country;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import whereareyou.tracker.tech.R;

/**
 * Singleton pattern class to load country list
 */
public class CountryRepository {

    private Context context = null;
    private ArrayList<Country> countries = new ArrayList<>();
    private String[] isoCodes;

    private static CountryRepository instance;
    private CountryRepository(Context context) {
        this.context = context;
        // The context from the first getInstance call is kept here and used later by
        // getFlagResource.
        InputStream inputStream = this.context.getResources().openRawResource(R.raw.countries);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        Reader reader;
        String country;
        JSONArray jsonResponse = new JSONArray();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            // Copies the text in chunks of up to 1024 characters until read returns -1 at the end
            // of the stream.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        country = writer.toString();

        try {
            // On a JSONException, jsonResponse stays the empty array created above, so no
            // countries are built.
            jsonResponse = new JSONArray(country);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        isoCodes = new String[jsonResponse.length()];
        for (int i = 0; i < jsonResponse.length(); i++) {
            // Elements that are not objects are skipped and leave a null at that index of
            // isoCodes, so countries can be shorter than isoCodes.
            JSONObject countryObj = jsonResponse.optJSONObject(i);
            if (countryObj != null) {
                Country countryModel = new Country();
                countryModel.isoCode = countryObj.optString("iso");
                countryModel.telCode = countryObj.optString("tel");
                countryModel.name = getCountryName(countryObj.optString("iso"));
                countryModel.flagResource = getFlagResource(countryObj.optString("iso"));
                countries.add(countryModel);
                isoCodes[i] = countryModel.isoCode;
            }
        }
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static CountryRepository getInstance(Context context){
        if(instance == null){
            instance = new CountryRepository(context);
        }
        return instance;
    }

    /**
     * This returns the live list, not a copy, so all callers share one list.
     */
    public ArrayList<Country> getCountries() {
        return  countries;
    }

    @SuppressLint("DefaultLocale")
    public int getFlagResource(String isoCode) {
        String imageName = isoCode.trim();
        // The root locale keeps "I" an ASCII "i", as in a Turkish default locale it would not be.
        imageName = imageName.toLowerCase(Locale.ROOT);
        // Looks up a drawable named after the code, so "FR" becomes drawable/fr. getIdentifier
        // returns 0 when no such drawable exists.
        return context.getResources().getIdentifier("drawable/"+imageName, null, context.getPackageName());
    }

    private String getCountryName(String isoCode){
        // Builds a locale whose country is the ISO code, then takes that region's display name in
        // the device's default locale.
        Locale  locale = new Locale(Locale.getDefault().getDisplayLanguage(), isoCode);
        return locale.getDisplayCountry().trim();
    }
}
