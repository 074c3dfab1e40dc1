/*
 * Gathers the app's shared keys and settings in one static holder: string keys that name Bundle
 * and Intent extras and stored values, two enums of named targets and event names, a few int
 * limits and codes, three non-final numeric fields, and a factory for calendars. The class keeps
 * no instance state, and callers read its static fields directly. A sender and a receiver must
 * agree on the string values, not on the field names. Most keys share one package prefix, a few
 * groups add a sub-segment, and a few use bare words. The enums and int codes are matched by their
 * exact names or values, so renaming or renumbering them changes what existing callers see.
 */
package com.lansalor.devices.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Class Constants.
 */
public class Constants {
    /**
     * Enumeration of deep link targets
     */
    public enum DeeplinkTargets {
        /**
         * Members are spelled in lower camel case, so Enum.valueOf(String) finds one only for that
         * exact spelling. Any other text throws IllegalArgumentException, and null throws
         * NullPointerException. ordinal() follows this declaration order, so adding a member in
         * the middle shifts the ordinal of every later member.
         */
        login,
        newSystemSetup,
        addDevice,
        home,
        library,
        automation,
        settings,
        account,
        subscriptions,
        subscriptionsAddon,
        subscriptionsPrequote,
        mfa,
        activeSessions,
        changePassword,
        editProfile,
        migrationUX4,
        /**
         * none is an ordinary member like the others, so a switch over this enum has to handle it
         * explicitly. A field of this enum type that was never assigned still holds null, not
         * none.
         */
        none
    }

    /**
     * Enumeration of GA events names.
     */
    public enum GAEventsNames {Home, Mode, Library, Mode_Definition, Rules, Subscription, File_Management, Login, Setup, Clip}

    /**
     * Custom spaces local ID
     */
    public static final String CUSTOM_SPACES = "com.lansalor.app.spaces.custom";


    /**
     *  Public application constants used across the app
     */
    public static final long OPTIONAL_APP_UPDATE_INTERVAL_MS = 6 * 60 * 60 * 1000; //6h stored in ms
    // Gcm
    public static final String FCM_REGISTRATION_ID_APP_VERSION_NAME = "com.lansalor.app.GCM_REGISTRATION_ID_APP_VERSION_NAME";


    /**
     * Input type string
     */
    public static final String INPUT_TYPE = "com.lansalor.app.INPUT_TYPE";

    /**
     * Current System Location Id string
     */
    public static final String LOCATION = "com.lansalor.app.LOCATION";

    /**
     * Email address string
     */
    public static final String ACCOUNT_EMAIL = "com.lansalor.app.ACCOUNT_EMAIL";

    /**
     * Account password string
     */
    public static final String ACCOUNT_PASSWORD = "com.lansalor.app.ACCOUNT_PASSWORD";

    /**
     * User Location string
     */
    public static final String USER_LOCATION_ID = "USER_LOCATION_ID";


    /**
     * Alert settings string
     */
    public static final String ALERT_SETTINGS = "com.lansalor.app.ALERT_SETTINGS";

    /**
     * App notification Id string
     */
    public static final String ARLO_NOTIFICATION_ID = "com.lansalor.app.ARLO_NOTIFICATION_ID";

    /**
     * Action device Id string
     */
    public static final String ACTION_DEVICE_ID = "com.lansalor.app.ACTION_DEVICE_ID";


    /**
     * Intents
     */

    public static final int TARGET_FRAGMENT = 103;
    /**
     * Bundles and intents match extras by these string values, not by the constant names. Because
     * these are compile-time constants, javac copies each value into every class that uses it. A
     * changed value therefore reaches only classes recompiled against it, and stored or sent data
     * under the old key is no longer found. The com.lansalor.app prefix keeps the keys apart from
     * extras that other packages place in the same Intent.
     */
    public static final String EXTRA_FRAGMENT_BUNDLE = "com.lansalor.app.EXTRA_FRAGMENT_BUNDLE";
    /**
     * Each key in this run is a distinct string under the shared prefix. Two fields with equal
     * values would read and overwrite the same extra, so a new key needs a value not already used
     * anywhere in this class.
     */
    public static final String CALLBACK = "com.lansalor.app.CALLBACK";
    public static final String DAY_RECORDING_ITEM = "com.lansalor.app.DAY_RECORDING_ITEM";
    public static final String IMAGE_VIEW_ITEM = "com.lansalor.app.IMAGE_VIEW_ITEM";
    public static final String BACKGROUND_IMAGE = "com.lansalor.app.BACKGROUND_IMAGE";
    public static final String VIDEO_META_INFO = "com.lansalor.app.VIDEO_META_INFO";
    public static final String CANCELLED = "com.lansalor.app.CANCELLED";
    public static final String RETURNED_DATA = "com.lansalor.app.RETURNED_DATA";
    public static final String VALUE = "com.lansalor.app.VALUE";
    public static final String KEY = "com.lansalor.app.KEY";
    public static final String TITLE = "com.lansalor.app.TITLE";
    public static final String DESCRIPTION = "com.lansalor.app.DESCRIPTION";
    public static final String TOKEN = "com.lansalor.app.TOKEN";
    /**
     * The selection object, the list, the list type and the load flag are four separate keys. A
     * Bundle carries each one only if it was put in on its own, and reading one never brings in
     * the others.
     */
    public static final String SELECTION_OBJECT = "com.lansalor.app.SELECTION_OBJECT";
    public static final String SELECTION_OBJECT_LIST = "com.lansalor.app.SELECTION_OBJECT_LIST";
    public static final String SELECTION_OBJECT_LIST_TYPE = "com.lansalor.app.SELECTION_OBJECT_LIST_TYPE";
    public static final String SELECTION_OBJECT_LIST_REQUIRES_LOAD = "com.lansalor.app.SELECTION_OBJECT_LIST_REQUIRES_LOAD";
    public static final String SELECTION_BIRTH_MONTH_VALUE = "com.lansalor.app.SELECTION_BIRTH_MONTH_VALUE";
    public static final String SELECTION_BIRTH_YEAR_VALUE = "com.lansalor.app.SELECTION_BIRTH_YEAR_VALUE";
    public static final String SELECTION_WEIGHT_UNIT_TYPE = "com.lansalor.app.SELECTION_WEIGHT_UNIT_TYPE";
    public static final String SELECTION_WEIGHT_VALUE = "com.lansalor.app.SELECTION_WEIGHT_VALUE";
    public static final String CATEGORY = "com.lansalor.app.CATEGORY";
    public static final String PRODUCT_TYPE = "com.lansalor.app.PRODUCT_TYPE";
    public static final String SUCCESS = "com.lansalor.app.SUCCESS";
    public static final String BASESTATION = "com.lansalor.app.BASESTATION";
    public static final String CAMERA_ID = "com.lansalor.app.CAMERA_ID";
    public static final String UNIQUE_ID = "com.lansalor.app.UNIQUE_ID";
    public static final String LOGIN_SSO_NO_ARLO_ACCOUNT = "com.lansalor.app.LOGIN_SSO_NO_ARLO_ACCOUNT";
    public static final String LOGIN_SSO_TOKEN = "com.lansalor.app.LOGIN_SSO_TOKEN";
    public static final String CAMERA_INFO = "com.lansalor.app.CAMERA_INFO";
    public static final String LIVE = "com.lansalor.app.LIVE";
    public static final String TRACK = "com.lansalor.app.TRACK";
    public static final String MODE_ID = "com.lansalor.app.MODE_ID";
    public static final String MODE_NAME = "com.lansalor.app.MODE_NAME";
    public static final String MODE_RULE_NAME = "com.lansalor.app.MODE_RULE_NAME";
    public static final String MODE_RULE_SAVE_ID = "com.lansalor.app.MODE_RULE_SAVE_ID";
    public static final String MODE_WIZARD = "com.lansalor.app.MODE_WIZARD";
    public static final String CANCEL_NOTIFICATION_ID = "com.lansalor.app.CANCEL_NOTIFICATION_ID";
    public static final String CHOICES = "com.lansalor.app.CHOICES";
    public static final String CHOICES_CURRENT = "com.lansalor.app.CHOICES_CURRENT";
    public static final String CHOICES_TITLE = "com.lansalor.app.CHOICES_TITLE";
    public static final String CHOICES_ID = "com.lansalor.app.CHOICES_ID";
    public static final String CHOICES_SECTION = "com.lansalor.app.CHOICES_SECTION";
    public static final String REASON = "com.lansalor.app.REASON";
    public static final String TRACK_MODE = "com.lansalor.app.TRACK_MODE";
    public static final String TRACK_VOLUME = "com.lansalor.app.TRACK_VOLUME";
    public static final String RADIUS = "com.lansalor.app.RADIUS";
    public static final String MULTI_COLOR_INDEX = "com.lansalor.app.MULTI_COLOR_INDEX";
    public static final String ZOOMED = "com.lansalor.app.ZOOMED";
    public static final String REGION = "com.lansalor.app.REGION";
    public static final String LIGHT = "com.lansalor.app.LIGHT";
    public static final String FROM = "com.lansalor.app.FROM";
    /**
     * The push message keys share the PUSH_MESSAGE_ segment in their values. This keeps them apart
     * from CREATED_DATE below, which has the same final word but a different full string, so a
     * date stored under one is not found under the other.
     */
    public static final String PUSH_MESSAGE_CREATED_DATE = "com.lansalor.app.PUSH_MESSAGE_CREATED_DATE";
    public static final String PUSH_MESSAGE_OPEN_LIBRARY = "com.lansalor.app.PUSH_MESSAGE_OPEN_LIBRARY";
    public static final String PUSH_MESSAGE_OPEN_MODES = "com.lansalor.app.PUSH_MESSAGE_OPEN_MODES";
    public static final String CREATED_DATE = "com.lansalor.app.CREATED_DATE";
    public static final String UTC_CREATED_DATE = "com.lansalor.app.UTC_REATED_DATE";
    public static final String REQUEST_E911_CALL_CONFIRMATION = "com.lansalor.app.REQUEST_E911_CALL_CONFIRMATION";
    public static final String START_E911 = "com.lansalor.app.START_E911";
    public static final String SETUP_URL = "com.lansalor.app.SETUP_URL";
    public static final String SETUP_SCREEN = "com.lansalor.app.SETUP_SCREEN";
    public static final String ADD_BABYCAM_SCREEN = "com.lansalor.app.ADD_BABYCAM_SCREEN";
    public static final String START_ADD_DEVICE_FLOW = "com.lansalor.app.START_ADD_DEVICE_FLOW";
    public static final String RESETDATAMODEL = "com.lansalor.app.RESETDATAMODEL";
    public static final String GEO_ENTER = "com.lansalor.app.GEO_ENTER";
    public static final String GEO_FINISH = "com.lansalor.app.GEO_FINISH";
    public static final String GEO_HOME = "com.lansalor.app.GEO_HOME";
    public static final String GEO_WIZARD = "com.lansalor.app.GEO_WIZARD";
    public static final String REQUEST_PERMISSION_GEOFENCING = "com.lansalor.app.REQUEST_PERMISSION_GEOFENCING";
    public static final String MODE_BASESTATION = "com.lansalor.app.MODE_BASESTATION";
    public static final String START_CALL_A_FRIEND = "com.lansalor.app.START_CALL_A_FRIEND";
    public static final String YOUTUBE_RECORDING = "com.lansalor.app.YOUTUBE_RECORDING";
    public static final String YOUTUBE_ACTION = "com.lansalor.app.YOUTUBE_ACTION";
    /**
     * These three values carry no package prefix, so they match any extra or field named exactly
     * accountName, videoName or videoDescription. Changing their spelling breaks any lookup made
     * by that bare name.
     */
    public static final String YOUTUBE_ACCOUNT_KEY = "accountName";
    public static final String YOUTUBE_VIDEO_NAME = "videoName";
    public static final String YOUTUBE_VIDEO_DESCRIPTION = "videoDescription";
    /**
     * The value is a plain word without the key prefix, unlike the surrounding keys, so it reads
     * as content rather than as a Bundle key.
     */
    public static final String YOUTUBE_DEFAULT_KEYWORD = "Arlo";
    public static final String YOUTUBE_TOKEN = "com.lansalor.app.YOUTUBE_TOKEN";
    public static final String YOUTUBE_NOTIFICATION_ID = "com.lansalor.app.YOUTUBE_NOTIFICATION_ID";
    public static final String START_ALARM = "com.lansalor.app.START_ALARM";
    public static final String HYBRID_MODE_TRANSITION = "com.lansalor.app.HYBRID_MODE_TRANSITION";
    public static final String SHOULD_SHOW_TITLE_BAR = "com.lansalor.app.SHOULD_SHOW_TITLE_BAR";
    public static final String RECORDING_START_TIME = "com.lansalor.app.RECORDING_START_TIME";
    public static final String RECORDING_UNIQUE_ID = "com.lansalor.app.RECORDING_UNIQUE_ID";
    public static final String RECORDING_UTC_CREATED_DATE = "com.lansalor.app.RECORDING_UTC_CREATED_DATE";
    public static final String BRIDGE = "com.lansalor.app.BRIDGE";
    public static final String BASESTATION_UNIQUE_ID = "com.lansalor.app.BASESTATION_UNIQUE_ID";
    public static final String SECURITY_HUB = "com.lansalor.app.SECURITY_HUB";
    public static final String SECURITY_SIREN = "com.lansalor.app.SECURITY_SIREN";
    public static final String SECURITY_KEYPAD = "com.lansalor.app.SECURITY_KEYPAD";
    public static final String DOORBELL = "com.lansalor.app.DOORBELL";
    public static final String DOORBELL_MODULE = "com.lansalor.app.DOORBELL_MODULE";
    public static final String CHIME = "com.lansalor.app.CHIME";
    public static final String SENSOR = "com.lansalor.app.SENSOR";
    public static final String SENSOR_TIMELINE_FIRST_CHART = "com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART";
    public static final String APP_MODE = "com.lansalor.app.APP_MODE";
    public static final String DEVICE_TYPE = "com.lansalor.app.DEVICE_TYPE";
    public static final String INTERFACE_VERSION = "com.lansalor.app.INTERFACE_VERSION";
    public static final String SHARED_DEVICES = "com.lansalor.app.SHARED_DEVICES";
    public static final String FILL_IN_ACCOUNT_CREDENTIALS = "com.lansalor.app.FILL_IN_ACCOUNT_CREDENTIALS";
    public static final String FROM_EMAIL_VERIFICATION = "com.lansalor.app.FROM_EMAIL_VERIFICATION";
    public static final String FROM_REGISTRATION_SUCCESS = "com.lansalor.app.FROM_REGISTRATION_SUCCESS";
    public static final String FROM_REGISTRATION_EXISTING_ACCOUNT = "com.lansalor.app.FROM_REGISTRATION_EXISTING_ACCOUNT";
    /**
     * The stored value ends in _TAB while the field name does not. Writers and readers meet only
     * through this value, so both sides must go through this field or spell the value in full.
     */
    public static final String SHOULD_OPEN_DEVICES = "com.lansalor.app.SHOULD_OPEN_DEVICES_TAB";
    public static final String SMART_FEEDBACK = "com.lansalor.app.SMART_FEEDBACK";
    public static final String VIDEO_FLOODLIGHT = "com.lansalor.app.VIDEO_FLOODLIGHT";
    public static final String ALLOW_E911_CALL_ACTIVITY_MINIMIZE = "com.lansalor.app.ALLOW_E911_CALL_ACTIVITY_MINIMIZE";
    public static final String SUBSCRIPTION_FLOW_TYPE = "com.lansalor.app.SUBSCRIPTION_FLOW_TYPE";
    public static final String PLAN_ID = "com.lansalor.app.PLAN_ID";
    public static final String USE_REGISTER_CLAIM_V2 = "com.lansalor.app.USE_REGISTER_CLAIM_V2";
    public static final String ADDRESS = "com.lansalor.app.ADDRESS";
    public static final String THUMBNAIL_URL = "com.lansalor.app.THUMBNAIL_URL";
    public static final String REGULAR_EXPRESSION = "com.lansalor.app.REGULAR_EXPRESSION";
    public static final String MODEL_ID = "com.lansalor.app.MODEL_ID";
    public static final String SUBSCRIPTION_PREQUOTE = "com.lansalor.app.SUBSCRIPTION_PREQUOTE";
    public static final String ICCID = "com.lansalor.app.ICCID";
    public static final String IS_FROM_CRITICAL_LTE_MESSAGE_SCENARIO_KEY = "com.lansalor.app.IS_FROM_CRITICAL_LTE_MESSAGE_SCENARIO_KEY";
    public static final String PASSWORD_LENGTH = "com.lansalor.app.PASSWORD_LENGTH";
    public static final String COMPONENT_FIRMWARE = "com.lansalor.app.COMPONENT_FIRMWARE";
    public static final String VIDEO_URL = "com.lansalor.app.VIDEO_URL";
    public static final String LIBRARY_FILTER_CAMERA = "com.lansalor.app.LIBRARY_FILTER_CAMERA";
    public static final String LIBRARY_FILTER_SMART_FACE = "com.lansalor.app.LIBRARY_FILTER_SMART_FACE";
    public static final String LIB_FILTER = "com.lansalor.app.LIB_FILTER";
    /**
     * Despite the FLAG_ prefix, this is a String key for an extra and not an int flag bit. It
     * cannot be passed to Intent.addFlags or setFlags, which take int values.
     */
    public static final String FLAG_CLOSE_SYSTEM_DIALOGS = "com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS";
    public static final String PAYMENT_FLOW_TYPE = "com.lansalor.app.PAYMENT_FLOW_TYPE";
    public static final String BUNDLE_TRANSACTION_ID = "com.lansalor.app.BUNDLE_TRANSACTION_ID";
    public static final String MEP_CODE = "com.lansalor.app.MEP_CODE";
    public static final String ADD_KNOWN_FACE_NAME = "com.lansalor.app.ADD_KNOWN_FACE_NAME";
    public static final String DELETE_KNOWN_FACE_NAME = "com.lansalor.app.DELETE_KNOWN_FACE_NAME";
    public static final String DELETE_UNKNOWN_FACE_ID = "com.lansalor.app.DELETE_UNKNOWN_FACE_ID";
    public static final String VIDEO_EDIT_DATA = "com.lansalor.app.VIDEO_EDIT_DATA";
    public static final String INTENT_WAS_CREATED_BY_PUSH_NOTIFICATION = "com.lansalor.app.INTENT_WAS_CREATED_BY_PUSH_NOTIFICATION";

    /**
     *  Extra bundle for product on System Setup
     */
    public static final String MOTION_AND_AUDIO = "com.lansalor.app.MOTION_AND_AUDIO";
    /**
     * The setup page keys share the SETUP_ segment. The page index, the page type and the page
     * model are separate extras, so a screen rebuilt from a Bundle must read all three to restore
     * the same page.
     */
    public static final String SETUP_CURRENT_PAGE = "com.lansalor.app.SETUP_CURRENT_PAGE";
    public static final String SETUP_CURRENT_PAGE_TYPE = "com.lansalor.app.SETUP_CURRENT_PAGE_TYPE";
    public static final String SETUP_PAGE_MODEL = "com.lansalor.app.SETUP_PAGE_MODEL";

    public static final String SETUP_EMERGENCY_LOCATION_FROM_NSS = "com.lansalor.app.SETUP_EMERGENCY_LOCATION_FROM_NSS";
    public static final String EMERGENCY_LOCATION_ID = "com.lansalor.app.EMERGENCY_LOCATION_ID";
    public static final String SETUP_REQUEST_APN = "com.lansalor.app.SETUP_REQUEST_APN";

    /**
     * The storage keys add a .storage. segment after the prefix. A USB or SD key therefore never
     * equals a key of similar wording elsewhere in this class, and readers must use these exact
     * values.
     */
    public static final String USB_STORAGE_DEVICE_ID = "com.lansalor.app.storage.USB_DEVICEID";
    public static final String USB_STORAGE_DEVICE_NUMBER = "com.lansalor.app.storage.USB_DEVICE_NUMBER";
    public static final String SD_STORAGE_DEVICE_ID = "com.lansalor.app.storage.SD_DEVICEID";
    public static final String SD_STORAGE_STATUS = "com.lansalor.app.storage.SD_STATUS";
    public static final String SD_STORAGE_FREE_AMOUNT = "com.lansalor.app.storage.SD_FREE_AMOUNT";
    public static final String SD_STORAGE_CAPACITY = "com.lansalor.app.storage.SD_CAPACITY";
    public static final String SD_STORAGE_AUTOMATIC_OVERWRITE = "com.lansalor.app.storage.SD_AUTOMATIC_OVERWITE";

    /**
     * FAST_FORWARD_SECURITY_SENSOR KEYS
     */
    public static final String FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE = "com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE";
    /**
     * FAST_FORWARD_SECURITY_SENSOR_PROFILE pairs with the test type key above. Both begin with the
     * same segment but remain distinct keys that are put and read separately.
     */
    public static final String FAST_FORWARD_SECURITY_SENSOR_PROFILE = "com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_PROFILE";

    public static final String FASTFORWARD_ACTIVITY_ZONE_SETTINGS = "com.lansalor.app.FASTFORWARD_ACTIVITY_ZONE_SETTINGS";
    /**
     * The zone id key is separate from the zone settings key above, so passing a zone's settings
     * does not also pass its id.
     */
    public static final String ACTIVITY_ZONE_ID = "com.lansalor.app.ACTIVITY_ZONE_ID";
    /**
     * This value is compared as a bare string, with no prefix. String.equals is case-sensitive, so
     * only the exact text NoSIM matches, and a lower-case variant would not.
     */
    public static final String NO_SIM_ERROR_CODE = "NoSIM";
    
    
    /**
     * Tutorials keys
     */
    public static final String CROSS_TRIGGER_TUTORIAL_VIEWED = "com.lansalor.app.CROSS_TRIGGER_TUTORIAL_VIEWED";

    
    /**
     * The value is a key-style marker string with no URI scheme, so it compares equal only to
     * itself. Code that checks for it must compare strings rather than parse it as a URI.
     */
    public static final String NOTIFICATION_URI_NONE = "com.lansalor.app.NOTIFICATION_URI_NONE";
    
    /**
     * The offline limit (2) is half the online limit (4). As static final ints, both are
     * compile-time constants copied into every class that reads them, so a changed limit takes
     * effect only where that code is recompiled.
     */
    public static final int MAX_CAMERAS_SPLIT_VIEW_OFFLINE = 2;
    public static final int MAX_CAMERAS_SPLIT_VIEW_ONLINE = 4;

    /**
     * These three fields are neither final nor compile-time constants. Every reader sees the
     * current field value at run time, and an assignment anywhere changes it for all users in the
     * process. CM_CORNER_RADIUS is a float, while the two padding fields are ints.
     */
    public static float CM_CORNER_RADIUS = 30;
    public static int CM_PADDING = 32;
    public static int CM_DRAWABLEPADDING = 16;

    /**
     * Login Bundle Constants
     */
    public static final String OPEN_LIBRARY = "com.netgear.android.OPEN_LIBRARY";
    public static final String OPEN_LOGIN_ONLY = "com.lansalor.app.OPEN_LOGIN_ONLY";
    public static final String COUPON_CODE = "com.lansalor.app.COUPON_CODE";
    /**
     * The deep link flag key and the target page key below are two separate extras, so a link
     * carries its target page only if that key is put as well.
     */
    public static final String DEEPLINK_ARLO = "com.lansalor.app.DEEPLINK_ARLO";
    /**
     * If a DeeplinkTargets member is stored under this key as text, name() and valueOf()
     * round-trip only on the exact lower camel spelling declared above. For example, home becomes
     * "home" and back, but "Home" throws.
     */
    public static final String DEEPLINK_TARGET_PAGE = "com.lansalor.app.DEEPLINK_TARGET_PAGE";

    /**
     * The two login error codes are distinct small ints and are matched by value. A new code must
     * take a number other than 1 or 2, or it becomes indistinguishable from an existing error.
     */
    public static final int LOGIN_ERROR_NO_ARLO_ACCOUNT = 1;
    public static final int LOGIN_ERROR_EMAIL_NOT_VERIFIED = 2;

    /**
     * This key is separate from LOCATION and USER_LOCATION_ID. All three have different string
     * values, so data put under one is not found under another.
     */
    public static final String ARLO_LOCATION  = "com.lansalor.app.ARLO_LOCATION";

    /**
     * Returns a new Gregorian calendar.
     */
    public static Calendar getCalendar() {
        // Each call builds a new calendar set to the current instant, using the default time zone
        // and locale. Callers may therefore mutate the result freely without affecting other
        // callers, but every call allocates.
        return new GregorianCalendar();
    }

    /**
     * Lights tutorial constants
     */
    public static final String LIGHTS_TUTORIAL = "com.lansalor.app.lights.tutorial.LIGHTS_TUTORIAL";

    /**
     * Smart tutorial constants
     */
    public static final String ARLO_SMART_CAMERA_ITEMS_LIST = "com.lansalor.app.ARLO_SMART_CAMERA_ITEMS_LIST";
    /**
     * The smart and normal notification keys are distinct, so a Bundle can hold both at once. The
     * pending intent and its bundle below also use separate keys and are put and read
     * independently.
     */
    public static final String ARLO_SMART_NOTIFICATION = "com.lansalor.app.ARLO_SMART_NOTIFICATION";
    public static final String ARLO_NORMAL_NOTIFICATION = "com.lansalor.app.ARLO_NORMAL_NOTIFICATION";
    public static final String ARLO_SMART_NOTIFICATION_PENDING_INTENT = "com.lansalor.app.ARLO_SMART_NOTIFICATION_PENDING_INTENT";
    public static final String ARLO_SMART_NOTIFICATION_PENDING_INTENT_BUNDLE = "com.lansalor.app.ARLO_SMART_NOTIFICATION_PENDING_INTENT_BUNDLE";

    /**
     * Tutorial Constants
     */
    public static final String BIG_CONTENT_TITLE = "com.lansalor.app.BIG_CONTENT_TITLE";
    /**
     * The tutorial content keys cover the title, summary, text, image and item lists. Each is a
     * separate extra, so a screen shows only the parts that the sender actually put in.
     */
    public static final String BIG_SUMMARY_TEXT = "com.lansalor.app.BIG_SUMMARY_TEXT";
    public static final String CONTENT_TEXT = "com.lansalor.app.CONTENT_TEXT";
    public static final String BITMAP = "com.lansalor.app.BITMAP";
    public static final String EDUCATIONAL_ITEMS_LIST = "com.lansalor.app.EDUCATIONAL_ITEMS_LIST";
    public static final String EDUCATIONAL_ITEMS_LAYOUT = "com.lansalor.app.EDUCATIONAL_ITEMS_LAYOUT";

    /**
     *  Smart Tutorial Screen Keys
     */
    public static final String ARLO_SMART_TUTORIAL_ANIMATION_RES_ID = "com.lansalor.app.ARLO_SMART_TUTORIAL_ANIMATION_RES_ID";
    /**
     * Each smart tutorial key repeats its field name after the shared prefix. A key seen in a
     * logged Bundle can therefore be traced back to its field by text search.
     */
    public static final String ARLO_SMART_TUTORIAL_ITEMS_LIST = "com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST";
    public static final String ARLO_SMART_TUTORIAL_TITLE = "com.lansalor.app.ARLO_SMART_TUTORIAL_TITLE";
    public static final String ARLO_SMART_TUTORIAL_TEXT = "com.lansalor.app.ARLO_SMART_TUTORIAL_TEXT";
    public static final String ARLO_SMART_TUTORIAL_SHOW_CLOSE_BUTTON = "com.lansalor.app.ARLO_SMART_TUTORIAL_SHOW_CLOSE_BUTTON";
    public static final String ARLO_SMART_TUTORIAL_ENABLE_AUTO_SCROLL = "com.lansalor.app.ARLO_SMART_TUTORIAL_ENABLE_AUTO_SCROLL";
    /**
     * The auto scroll seconds key sits beside the enable flag above. Both are separate extras, so
     * the duration can be present without the flag and the other way around.
     */
    public static final String ARLO_SMART_TUTORIAL_AUTO_SCROLL_SECONDS = "com.lansalor.app.ARLO_SMART_TUTORIAL_AUTO_SCROLL_SECONDS";
    
    
    /**
     * This key shares the .lights.tutorial. segment with LIGHTS_TUTORIAL. The two stay distinct
     * because their final parts differ, SCREEN_TYPE against LIGHTS_TUTORIAL.
     */
    public static final String LIGHTS_TUTORIAL_SCREEN_TYPE = "com.lansalor.app.lights.tutorial.SCREEN_TYPE";
    /**
     * Like most keys here, this value uses the common prefix followed by the field's own name, so
     * it cannot collide with the tutorial keys above.
     */
    public static final String AUTOMATION_EXTERNAL = "com.lansalor.app.AUTOMATION_EXTERNAL";
}
