/*
 * Holds string constants for analytics naming, split by its block comments into screen and
 * property names first and event names second. Values come in two styles: class-like names such as
 * "PremiumActivity" and lowercase keys such as "price_received". The fields are public static but
 * not final, and no code here sends or records anything.
 */
package whereareyou.tracker.tech.utils;

public final class AnalyticsNames {
    /* ANALYTICS PROPERTY */

    public static String activityLightPremium = "LightPremiumActivity";

    /**
     * Screen names are kept as literals, so renaming a screen class leaves the logged value
     * unchanged.
     */
    public static String activityPremium = "PremiumActivity";

    public static String fragmentRegistrationNameUser = "RegistrationNameUserFragment";

    public static String fragmentRegistrationPhone = "RegistrationPhoneFragment";

    public static String activityRegistrationNew = "RegistrationNewActivity";
    /**
     * These registration step names carry no Activity or Fragment suffix, unlike the registration
     * screens above them.
     */
    public static String registrationName = "RegistrationName";
    public static String registrationPhone = "RegistrationPhone";

    public static String activitySettings = "SettingsActivity";

    public static String fragmentNotificationSetting = "NotificationSettingFragment";
    public static String activityStatistics = "StatisticsActivity";

    public static String screenSplash = "SplashScreen";
    public static String screenOnboarding = "Onboarding";

    public static String registrationComplete = "RegistrationComplete";

    /**
     * From here the property names are lowercase snake_case keys, except the three camel-case
     * subscription names further down.
     */
    public static String showLightPremium =  "show_light_premium";
    public static String premiumSaveScreen = "premium_save_screen";

    /**
     * pageChangedEvent and pageChanged hold the same value "page_changed", so data under either
     * cannot be told apart by name.
     */
    public static String pageChangedEvent =  "page_changed";

    public static String numberPage =  "number_page";
    public static String pageChanged =  "page_changed";

    public static String selectUser =  "select_user";
    public static String indexUser =  "index_user";

    public static String serviceCanStop =  "service_can_stop";

    public static String oneDaySubscribeClick =  "OneDaySubscribeClick";

    public static String subFirstHour =  "subFirstHour";
    public static String subFirstLaunch =  "subFirstLaunch";

    public static String priceReceived =  "price_received";


    /* ANALYTICS EVENTS */

    public static String startActivityEvent = "StartActivity";

    /**
     * Every event name in this first block ends in "Event", except regNameAndPhone.
     */
    public static String addPeopleEvent = "AddPeopleEvent";
    public static String myFamilyEvent = "MyFamilyEvent";
    public static String placesEvent = "PlacesEvent";
    public static String addPlaceEvent = "AddPlaceEvent";
    public static String premiumEvent = "PremiumEvent";
    public static String settingsEvent = "SettingsEvent";
    public static String notificationsEvent = "NotificationsEvent";
    public static String mainActivityEvent = "MainActivityEvent";
    public static String historyActivityEvent = "HistoryActivityEvent";
    public static String regNameAndPhone = "RegNameAndPhone";

    /**
     * The light premium screen and its close, back, trial and subscribe actions all have values
     * beginning with "Light".
     */
    public static String lightPremium =  "LightPremium";
    public static String lightCloseClick =  "LightCloseClick";
    public static String lightOnBackPressed =  "LightOnBackPressed";

    public static String lightTryTrialClick =  "LightTryTrialClick";
    public static String lightSubscribed =  "LightSubscribed";

    public static String premiumScreen =  "PremiumScreen";
    public static String premiumClose =  "PremiumClose";
    public static String subscribeClick =  "SubscribeClick";
    public static String premiumSubscribed =  "PremiumSubscribed";

    /**
     * mainActivity differs from mainActivityEvent only by the "Event" suffix in its value.
     */
    public static String addPeopleActivity =  "AddPeopleActivity";
    public static String friendsActivity =  "FriendsActivity";
    public static String mainActivity =  "MainActivity";
    public static String addPlaceFragment =  "AddPlaceFragment";
    public static String editorPlaceNotificationFragment =  "EditorPlaceNotificationFragment";
    public static String placeActivity =  "PlaceActivity";

}
