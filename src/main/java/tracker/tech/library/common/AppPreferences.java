/*
 * Stores user, device and app settings as key-value pairs in one private SharedPreferences file,
 * behind a process-wide singleton built from the application context. Getters return a fixed
 * default when a key was never written, such as null for strings or -1 for timestamps. Setters
 * each open an editor and apply it, which updates memory at once and writes to disk in the
 * background. LocationData and LocationStop are kept as Gson JSON strings and parsed on each read.
 * Keys use different separators, so readers and writers must share the exact key text.
 */
package tracker.tech.library.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import tracker.tech.library.event.LocationStop;
import tracker.tech.library.models.LocationData;

public class AppPreferences implements Preferences {
    /**
     * The tag is built from the interface's simple name, so log lines read "Preferences".
     */
    private static final String tag = Preferences.class.getSimpleName();
    /**
     * Shared by every caller in the process once the first getInstance call has created it.
     */
    private static AppPreferences instance;
    private Context context;

    private AppPreferences(Context context) {
        this.context = context;
    }

    /**
     * Returns the existing instance without locking when it is set; otherwise it checks again
     * inside the lock, so two racing first callers end up with the same object.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AppPreferences.class) {
            if (instance != null) {
                return instance;
            }

            // The application context is stored instead of the caller's, so the static instance
            // never holds on to an Activity.
            instance = new AppPreferences(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public String getUserId() {
        // Null until setUserId has stored a value.
        return getPreferences().getString("WhereAreYou:User.UserID", null);
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:User.UserID", userId);
        editor.apply();
    }

    public void setQrCode(String qrCode) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:User.QrCode", qrCode);
        editor.apply();
    }

    public String getDeviceId() {
        return getPreferences().getString("WhereAreYou:User.DeviceId", null);
    }

    public void setDeviceId(String deviceId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:User.DeviceId", deviceId);
        editor.apply();
    }

    public boolean isOnboardingFinished() {
        return getPreferences().getBoolean("WhereAreYou:OnboardingFinished", false);
    }

    public String getFirebaseToken() {
        return getPreferences().getString("WhereAreYou:Device.FirebaseToken", null);
    }

    public void setFirebaseToken(String firebaseToken) {
        // A null or empty token is ignored, and the previously stored token stays in place.
        if (firebaseToken == null || firebaseToken.isEmpty()) return;

        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:Device.FirebaseToken", firebaseToken);
        editor.apply();
    }

    public void setOnboardingFinished(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("WhereAreYou:OnboardingFinished", value);
        editor.apply();
    }

    public boolean getTrueTrackerMapEnabled() {
        return getPreferences().getBoolean("WhereAreYou:User:TrueTrackerMap", false);
    }

    public void setTrueTrackerMapEnabled(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("WhereAreYou:User:TrueTrackerMap", value);
        editor.apply();
    }

    public boolean isCriticalBatteryAlertEnabled() {
        // These three settings default to true, so they count as enabled until false is stored
        // under their keys.
        return getPreferences().getBoolean("WhereAreYou:User.SettingCriticalBattery", true);
    }

    public boolean isFinishTripSettingEnabled() {
        return getPreferences().getBoolean("WhereAreYou:User.SettingFinishTrip", true);
    }

    public boolean isInviteToCreatePlaceEnabled() {
        return getPreferences().getBoolean("WhereAreYou:User.SettingInviteToCreatePlace", true);
    }

    public String getPhone() {
        return getPreferences().getString("WhereAreYou:User.Phone", null);
    }

    public void setPhone(String phone) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:User.Phone", phone);
        editor.apply();
    }

    public String getUserName() {
        // The key ends in ".user", unlike the other User keys; any reader must use the same text.
        return getPreferences().getString("WhereAreYou:User.UserName.user", null);
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:User.UserName.user", userName);
        editor.apply();
    }

    @Override
    public String getSecretKey() {
        return getPreferences().getString("WhereAreYou:User.SecretKey", null);
    }

    public void setSecretKey(String secretKey) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:User.SecretKey", secretKey);
        editor.apply();
    }

    public String getIcon() {
        return getPreferences().getString("WhereAreYou:User.Icon", null);
    }

    public void setIcon(String icon) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:User.Icon", icon);
        editor.apply();
    }

    @Override
    public void setDisablePersistentNotification(boolean disable) {
        SharedPreferences.Editor editor = getEditor();
        // This key separates its parts with "." rather than ":", so it differs from the other keys
        // in more than its last segment.
        editor.putBoolean("WhereAreYou.User.DisablePersistantNotification", disable);
        editor.apply();
    }

    @Override
    public void setGcmToken(String gcmToken) {
        // As with the Firebase token, a null or empty value leaves the stored token unchanged.
        if (gcmToken == null || gcmToken.isEmpty()) return;

        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:Device.GcmToken", gcmToken);
        editor.apply();
    }

    @Override
    public LocationStop getStop() {
        // Returns null when nothing is stored. Gson also returns null for the JSON literal "null",
        // and it throws on malformed JSON.
        String jsonString = getPreferences().getString("WhereAreYou:User.Stop", null);
        if (jsonString == null) return null;

        Gson gson = new Gson();
        Type stops = new TypeToken<LocationStop>() {
        }.getType();

        if (gson.fromJson(jsonString, stops) == null) return null;

        return gson.fromJson(jsonString, stops);
    }

    @Override
    public void setLastRecordedActivity(String activity, int confidence) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("WhereAreYou:User.LastRecordedActivity", activity);
        editor.putInt("WhereAreYou:User.LastRecordedActivityConfidence", confidence);
        editor.apply();
    }

    @Override
    public String getLastRecordedActivity() {
        return getPreferences().getString("WhereAreYou:User.LastRecordedActivity", null);
    }

    @Override
    public int getLastRecordedActivityConfidence() {
        // -1 means no activity has been recorded; library confidences run from 0 to 100.
        return getPreferences().getInt("WhereAreYou:User.LastRecordedActivityConfidence", -1);
    }

    @Override
    public LocationData getLastRecordedLocation() {
        String jsonString = getPreferences().getString("WhereAreYou:User.LastRecordedLocation", null);
        if (jsonString == null) return null;

        Gson gson = new Gson();
        Type location = new TypeToken<LocationData>() {
        }.getType();

        // Round-trips the JSON written by setLastRecordedLocation. A null location was written as
        // "null" and therefore reads back as null.
        return gson.fromJson(jsonString, location);
    }

    @Override
    public void setLastRecordedLocation(LocationData location) {
        SharedPreferences.Editor editor = getEditor();
        // Gson serialises the object's fields by reflection, so renaming a LocationData field
        // changes the stored JSON and breaks reads of older values.
        editor.putString("WhereAreYou:User.LastRecordedLocation", new Gson().toJson(location));
        editor.apply();
    }

    @Override
    public void setMockLocationEnabled(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("WhereAreYou:User.IsMockLocationEnabled", value);
        editor.apply();
    }

    public long getCreateTime() {
        // -1 marks that no create time has been stored yet, as it does for the two long getters
        // that follow.
        return getPreferences().getLong("WhereAreYou:Service.CreateTime", -1);
    }

    public void setCreateTime(long createTime) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong("WhereAreYou:Service.CreateTime", createTime);
        editor.apply();
    }

    public long getFirstOpenTime() {
        return getPreferences().getLong("WhereAreYou:User.FirstOpenTime", -1);
    }

    public void setFirstOpenTime(long time) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong("WhereAreYou:User.FirstOpenTime", time);
        editor.apply();
    }

    public long getPremiumTimerEnd() {
        return getPreferences().getLong("WhereAreYou:SavePremium.TimerEnd", -1);
    }

    public void setPremiumTimerEnd(long time) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong("WhereAreYou:SavePremium.TimerEnd", time);
        editor.apply();
    }

    public int getNeedRateShow() {
        // 0 is returned until a value is stored.
        return getPreferences().getInt("WhereAreYou:User.NeedRateShow", 0);
    }

    public void setNeedRateShow(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt("WhereAreYou:User.NeedRateShow", value);
        editor.apply();
    }

    public String getWeek2PurchasePrice() {
        // These three getters fall back to fixed price strings when no value is stored under their
        // keys.
        return getPreferences().getString("WhereAreYou:Week2PurchasePrice", "$19.99");
    }

    public String getYearPurchasePrice() {
        return getPreferences().getString("WhereAreYou:YearPurchasePrice", "$69.99");
    }

    public String getPurchaseSalePrice() {
        return getPreferences().getString("WhereAreYou:PurchaseSalePrice", "$39");
    }

    private SharedPreferences getPreferences() {
        // Every key lives in this one file name. MODE_PRIVATE keeps the file readable only by this
        // app, and Android caches the SharedPreferences object per name, so calling this
        // repeatedly is cheap.
        return context.getSharedPreferences("WhereAreYou:SharedPreference", Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        // Each call returns a new editor, so every setter stages and applies its own changes.
        return getPreferences().edit();
    }
}
