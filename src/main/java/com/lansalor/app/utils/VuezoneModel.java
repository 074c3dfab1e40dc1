package com.lansalor.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.activity.AppRestartingReceiver;
import com.lansalor.app.arlosmart.ArloSmartModel;
import com.lansalor.app.camera.Library;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.main.MyLifecycleHandler;
import com.lansalor.app.recordings.DayRecording;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.service.DeviceEnabled;
import com.lansalor.app.service.ServicePlanModel;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.service.property.PlanType;
import com.lansalor.app.settings.SettingsEmergencyLocationEditFragment;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.account.login.LoginState;
import com.lansalor.devices.account.login.LoginStateHolder;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.devices.utils.NotificationUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import com.lansalor.logger.ArloLog;
import com.lansalor.servicesfactories.push.PushServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's static model of the signed-in session: user, token, service plans, smart features and
 * other values the screens share, plus the data model event source.
 *
 * Most values live in memory for the session and are cleared by reset. The user id, e-mail,
 * multi-location support and the notification and password-length settings are written through to
 * the app preferences, and the token to the session store, so they survive a restart. Service plan
 * and smart feature data are saved to the database when they come from the server.
 */
public final class VuezoneModel {

    private static final String TAG = "VuezoneModel";

    /**
     * Broadcast action that closes a shown error popup.
     */
    public static final String ERROR_CLOSE = "com.lansalor.app.ERROR_CLOSE";

    /**
     * Number of tries a base station request gets before it fails.
     */
    public static final int REPEAT = 3;

    /**
     * Columns of the camera grid in landscape.
     */
    public static final int MAX_CAMERAS_IN_LINE_LANDSCAPE = 2;

    /**
     * Device ping timeout, in milliseconds.
     */
    public static final int PING_TIMEOUT = 5000;

    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 60000;

    private static final String US_COUNTRY_CODE = "US";
    private static final String COUNTRY_CODES_CONTENT = "countrycodes";
    private static final String CODE_KEY = "code";
    private static final String STATES_NAME_KEY = "statesName";
    private static final String NAME_KEY = "name";
    private static final String CAMERAS_KEY = "cameras";
    private static final String SERIAL_NUMBER_KEY = "serialNumber";
    private static final String DEFAULT_QRM_LANGUAGE = "en-US";

    /**
     * Editable user properties. The order is relied on: the first three match the rows of the
     * friend and profile editors.
     */
    public enum UserPropertyType {
        FIRST_NAME,
        LAST_NAME,
        EMAIL,
        PASSWORD;

        /**
         * The error message for a value this property cannot take, or null when it is valid. Only
         * the email and the password have a format to check.
         */
        public String validateInput(String input) {
            Context context = AppSingleton.getInstance();
            switch (this) {
                case EMAIL:
                    return Boolean.TRUE.equals(ValidationUtils.isValidString(input, R.string.regexpr_email))
                            ? null : context.getString(R.string.error_validation_email);
                case PASSWORD:
                    return Boolean.TRUE.equals(ValidationUtils.isValidString(input, R.string.regexpr_password))
                            ? null : context.getString(R.string.error_validation_password);
                default:
                    return null;
            }
        }
    }

    /**
     * One entry of a spinner filled from static server content, e.g. a US state.
     */
    public static class JSONSpinnerEntity {
        private final String code;
        private final String name;

        public JSONSpinnerEntity(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * US states, once loaded by getStaticUSCodes; null until then.
     */
    public static JSONSpinnerEntity[] jsonStatesUS = null;

    /**
     * Smart feature data of the account; null until parsed.
     */
    public static ArloSmartModel arloSmart = null;

    /**
     * User id of the signed-in account, in memory. setUserID also writes it to the preferences.
     */
    public static String userID = null;

    private static final DataModelEventSource eventSource = new DataModelEventSource();
    private static final Set<OnTrimMemoryEventListener> trimMemoryEventListeners = new CopyOnWriteArraySet<>();
    private static final Map<Long, DayRecording> dayRecordings = new ConcurrentHashMap<>();

    private static Context errorContext = null;
    private static boolean bErrorDisplay = false;

    // Session
    private static String token = null;
    private static String jSessionID = null;
    private static boolean loggedIn = false;
    private static boolean loggingIn = false;
    private static boolean explicitLoggedOut = false;
    private static boolean rememberMeUsedToLogin = false;

    // User
    private static String userEmail = null;
    private static String userFirstName = null;
    private static String userLastName = null;
    private static String userName = null;
    private static String userPassword = null;
    private static String countryCode = null;
    private static String userCountry = null;
    private static String serialNumber = null;
    private static String paymentID = null;
    private static boolean emailIsConfirmed = false;
    private static long dateCreated = 0;
    private static boolean canUserMigrateToApp4 = false;
    private static Boolean supportsMultiLocation = null;
    private static String mqttServerUrl = null;
    private static Integer mailProgram = null;
    private static boolean mailProgramChecked = false;
    private static Boolean touchIDEnabled = null;

    // Terms, policy and app updates
    private static Integer tocVersion = null;
    private static Integer currentTOCVersion = null;
    private static String tocLink = null;
    private static Integer ppVersion = null;
    private static String ppLink = null;
    private static Boolean enforceUpdate = null;
    private static String latestVersion = null;
    private static String updateLink = null;

    // Service plans
    private static final Object planLock = new Object();
    private static ServicePlanModel currentServicePlan = null;
    private static List<AddonPlanModel> serviceAddons = new ArrayList<>();
    private static Map<String, AddonPlanModel> plansById = new HashMap<>();
    private static Map<String, AddonPlanModel> plansByDeviceId = new HashMap<>();
    private static String tryAnalyticsTrialUrl = null;
    private static List<OfferPlanModel> availablePlans = null;
    private static boolean e911OfferAvailable = false;

    // Screens and flows
    private static boolean arloSmartPopupShown = false;
    private static boolean timelineEducationalPopupShown = false;
    private static boolean startedAddDevice = false;
    private static boolean wasInSetup = false;
    private static BaseRule addingRule = null;
    private static Library library = null;
    private static List<NetgearTimeZone> timeZones = null;
    private static String defaultQRMLanguage = DEFAULT_QRM_LANGUAGE;
    private static String fcmRegistrationId = null;

    private VuezoneModel() {
    }

    private static AppPreferencesManager preferences() {
        return PreferencesManagerProvider.getPreferencesManager();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Errors
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Shows the message in the error popup. A non-blank title is shown above the message. An
     * empty message shows nothing and is only logged.
     */
    public static void reportUIError(String title, String message) {
        if (TextUtils.isEmpty(message)) {
            ArloLog.w(TAG, "reportUIError without a message, title: " + title);
            return;
        }
        String content = (title == null || title.trim().isEmpty()) ? message : title + "\n" + message;
        ArloLog.d(TAG, "reportUIError: " + content);

        Context context = errorContext != null ? errorContext : AppSingleton.getInstance();
        Intent intent = new Intent(context, PopupErrorActivity.class);
        // SINGLE_TOP makes a shown popup take the new text instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("content", content);
        bErrorDisplay = true;
        context.startActivity(intent);
    }

    /**
     * Sets the context the error popup is started from; the application context is kept.
     */
    public static void createUIError(Context context) {
        errorContext = context != null ? context.getApplicationContext() : null;
    }

    public static void setBErrorDisplay(boolean display) {
        bErrorDisplay = display;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Network
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * In milliseconds.
     */
    public static int getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    /**
     * In milliseconds.
     */
    public static int getReadTimeout() {
        return READ_TIMEOUT;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Session
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The token kept in the session store, which survives restarts.
     */
    public static String getTokenFromStaticStorage() {
        return SessionDataRepo.getToken();
    }

    /**
     * The token of the current session, in memory.
     */
    public static String getToken() {
        return token;
    }

    /**
     * Sets the session token; with saveToStaticStorage it is also written to the session store,
     * where null removes it.
     */
    public static void setToken(String newToken, boolean saveToStaticStorage) {
        token = newToken;
        if (saveToStaticStorage) {
            SessionDataRepo.setToken(newToken);
        }
    }

    public static String getJSessionID() {
        return jSessionID;
    }

    public static void setJSessionID(String sessionID) {
        jSessionID = sessionID;
    }

    /**
     * True once the login has finished in this process, or when a restart found a stored account.
     */
    public static boolean isLoggedIn() {
        return loggedIn || LoginStateHolder.getCurrentLoginState() == LoginState.FINISHED;
    }

    public static void setLoggedIn(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
        if (isLoggedIn) {
            explicitLoggedOut = false;
        }
    }

    public static void setLoggingIn(boolean isLoggingIn) {
        loggingIn = isLoggingIn;
    }

    public static boolean isLoginRequestFinished() {
        return !loggingIn;
    }

    /**
     * True when the session started from stored credentials rather than the login form.
     */
    public static boolean isByPassLogin() {
        return rememberMeUsedToLogin;
    }

    public static void setRememberMeUsedToLogin(boolean used) {
        rememberMeUsedToLogin = used;
    }

    public static void setExplicitLoggedOut(boolean isExplicitLoggedOut) {
        explicitLoggedOut = isExplicitLoggedOut;
        if (isExplicitLoggedOut) {
            loggedIn = false;
        }
    }

    /**
     * False when the in-memory session is gone (e.g. the process was restarted). The app is then
     * restarted and the activity, if given, finished.
     */
    public static boolean CheckDataModelIntegrity(Activity activity) {
        boolean isIntact = getToken() != null && getUserID() != null;
        if (!isIntact) {
            ArloLog.w(TAG, "Data model is not intact. Restarting the app.");
            restartApp(activity);
        }
        return isIntact;
    }

    /**
     * Asks the restart receiver to open the right entry screen in a new task.
     */
    public static void restartApp(Activity activity) {
        Context context = AppSingleton.getInstance();
        Intent intent = new Intent(context, AppRestartingReceiver.class);
        intent.setAction(AppRestartingReceiver.ACTION_RESTART_APP);
        context.sendBroadcast(intent);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * True while one of the app's activities is in the foreground.
     */
    public static boolean IsAppTopMost() {
        return MyLifecycleHandler.isApplicationInForeground();
    }

    /**
     * Clears the in-memory session model. Listeners, cached static content, device-level values and
     * stored preferences are kept.
     */
    public static void reset() {
        token = null;
        jSessionID = null;
        loggedIn = false;
        loggingIn = false;
        rememberMeUsedToLogin = false;

        userID = null;
        userEmail = null;
        userFirstName = null;
        userLastName = null;
        userName = null;
        userPassword = null;
        countryCode = null;
        userCountry = null;
        serialNumber = null;
        paymentID = null;
        emailIsConfirmed = false;
        dateCreated = 0;
        canUserMigrateToApp4 = false;
        supportsMultiLocation = null;
        mqttServerUrl = null;
        mailProgram = null;
        mailProgramChecked = false;

        tocVersion = null;
        currentTOCVersion = null;
        tocLink = null;
        ppVersion = null;
        ppLink = null;
        enforceUpdate = null;
        latestVersion = null;
        updateLink = null;

        synchronized (planLock) {
            currentServicePlan = null;
            serviceAddons = new ArrayList<>();
            plansById = new HashMap<>();
            plansByDeviceId = new HashMap<>();
            tryAnalyticsTrialUrl = null;
            availablePlans = null;
            e911OfferAvailable = false;
        }
        arloSmart = null;

        arloSmartPopupShown = false;
        timelineEducationalPopupShown = false;
        startedAddDevice = false;
        wasInSetup = false;
        addingRule = null;
        library = null;
        dayRecordings.clear();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // User
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static String getUserID() {
        return userID;
    }

    /**
     * Kept in memory and written to the preferences.
     */
    public static void setUserID(String id) {
        userID = id;
        preferences().setUserId(id);
    }

    /**
     * The in-memory id, or the one stored by an earlier session.
     */
    public static String getUserIDFromMemoryOrPreferences() {
        return userID != null ? userID : preferences().getUserId();
    }

    public static void cleanupUserIdPreference() {
        preferences().setUserId(null);
    }

    /**
     * The in-memory e-mail, or the one stored for the login form.
     */
    public static String getUserEmail() {
        return userEmail != null ? userEmail : preferences().getEmail();
    }

    /**
     * Kept in memory and written to the preferences.
     */
    public static void setUserEmail(String email) {
        userEmail = email;
        preferences().setEmail(email);
    }

    public static String getUserFirstName() {
        return userFirstName;
    }

    public static void setUserFirstName(String firstName) {
        userFirstName = firstName;
    }

    public static String getUserLastName() {
        return userLastName;
    }

    public static void setUserLastName(String lastName) {
        userLastName = lastName;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getUserPassword() {
        return userPassword;
    }

    public static void setUserPassword(String password) {
        userPassword = password;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static String getUserCountry() {
        return userCountry;
    }

    public static void setUserCountry(String country) {
        userCountry = country;
    }

    public static void setSerialNumber(String serial) {
        serialNumber = serial;
    }

    public static String getPaymentID() {
        return paymentID;
    }

    public static void setPaymentID(String id) {
        paymentID = id;
    }

    public static boolean getEmailIsConfirmed() {
        return emailIsConfirmed;
    }

    public static void setEmailIsConfirmed(boolean confirmed) {
        emailIsConfirmed = confirmed;
    }

    /**
     * Account creation time as the server gave it.
     */
    public static long getUtcDateCreated() {
        return dateCreated;
    }

    public static void setDateCreated(long created) {
        dateCreated = created;
    }

    public static boolean canUserMigrateToApp4() {
        return canUserMigrateToApp4;
    }

    public static void setCanUserMigrateToApp4(boolean canMigrate) {
        canUserMigrateToApp4 = canMigrate;
    }

    /**
     * The value of this session, or the one stored by an earlier session; false when unknown.
     */
    public static boolean getSupportsMultiLocation() {
        if (supportsMultiLocation != null) {
            return supportsMultiLocation;
        }
        Boolean stored = preferences().isMultilocationSupported();
        return stored != null && stored;
    }

    /**
     * Kept in memory and written to the preferences.
     */
    public static void setSupportsMultiLocation(boolean supports) {
        supportsMultiLocation = supports;
        preferences().setMultilocationSupported(supports);
    }

    public static String getMqttServerUrl() {
        return mqttServerUrl;
    }

    public static void setMqttServerUrl(String url) {
        mqttServerUrl = url;
    }

    /**
     * 1 when the user takes part in the mail program, 0 when not, null until known.
     */
    public static Integer getMailProgram() {
        return mailProgram;
    }

    public static void setMailProgram(int program) {
        mailProgram = program;
    }

    public static void setMailProgramChecked(boolean checked) {
        mailProgramChecked = checked;
    }

    public static boolean isArloDeviceOwnerAccount() {
        return DeviceUtils.getInstance().hasOwnedDevices();
    }

    /**
     * True when the account has only devices shared by others.
     */
    public static boolean isPureFriend() {
        DeviceUtils deviceUtils = DeviceUtils.getInstance();
        return !deviceUtils.hasOwnedDevices() && !deviceUtils.getDevices().isEmpty();
    }

    public static int getProvisionedAndSyncCamerasCountWithoutFriends() {
        return DeviceUtils.getInstance().getProvisionedDevicesForOwner(CameraInfo.class).size();
    }

    /**
     * The value set in this process, or else the account manager's fingerprint setting.
     */
    public static boolean isTouchIDEnabled() {
        if (touchIDEnabled != null) {
            return touchIDEnabled;
        }
        return CommonAccountManager.getInstance().isFingerprintEnabled();
    }

    public static void setTouchIDEnabled(boolean enabled) {
        touchIDEnabled = enabled;
    }

    /**
     * The fingerprint API exists from Android 6 on.
     */
    public static boolean isFingerprintAPIAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int getPasswordLengthPreference() {
        return preferences().getPasswordLength();
    }

    public static void setPasswordLengthPreference(int length) {
        preferences().setPasswordLength(length);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Terms, policy and app updates
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static Integer getTOCVersion() {
        return tocVersion;
    }

    public static void setTOCVersion(Integer version) {
        tocVersion = version;
    }

    public static Integer getCurrentTOCVersion() {
        return currentTOCVersion;
    }

    public static void setCurrentTOCVersion(Integer version) {
        currentTOCVersion = version;
    }

    public static String getTOCLink() {
        return tocLink;
    }

    public static void setTOCLink(String link) {
        tocLink = link;
    }

    public static Integer getPPVersion() {
        return ppVersion;
    }

    public static void setPPVersion(Integer version) {
        ppVersion = version;
    }

    public static String getPPLink() {
        return ppLink;
    }

    public static void setPPLink(String link) {
        ppLink = link;
    }

    /**
     * Null until the server has sent app update information.
     */
    public static Boolean getEnforceUpdate() {
        return enforceUpdate;
    }

    public static String getLatestVersion() {
        return latestVersion;
    }

    public static String getUpdateLink() {
        return updateLink;
    }

    public static void setAppUpdateInfo(boolean enforce, String latest, String link) {
        enforceUpdate = enforce;
        latestVersion = latest;
        updateLink = link;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Service plans
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Reads the service level: the plan under "planDetails" and its added add-ons. A plan that
     * comes from the server is also saved to the database; one restored from there is not.
     */
    public static void parseServicePlan(JSONObject data, boolean fromDatabase) throws JSONException {
        JSONObject planDetails = data.has("planDetails") ? data.getJSONObject("planDetails") : data;
        ServicePlanModel plan = new ServicePlanModel(planDetails);

        List<AddonPlanModel> addons = new ArrayList<>();
        JSONArray addonsJson = planDetails.optJSONArray("addonsAdded");
        if (addonsJson != null) {
            for (int i = 0; i < addonsJson.length(); i++) {
                addons.add(new AddonPlanModel(addonsJson.getJSONObject(i)));
            }
        }

        String trialUrl = data.optString("tryAnalyticsTrialUrl", null);
        if (trialUrl == null) {
            trialUrl = planDetails.optString("tryAnalyticsTrialUrl", null);
        }

        synchronized (planLock) {
            currentServicePlan = plan;
            serviceAddons = addons;
            tryAnalyticsTrialUrl = trialUrl;
        }
        CreateLookups();

        if (!fromDatabase) {
            new DatabaseModelController().saveServicePlanAsync(data, null);
        }
        TriggerDataModelEvent(DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE);
    }

    /**
     * Rebuilds the plan lookups by plan id and by enabled device id from the current plan and its
     * add-ons. An add-on wins over the plan for a device both list.
     */
    public static void CreateLookups() {
        synchronized (planLock) {
            Map<String, AddonPlanModel> byId = new HashMap<>();
            Map<String, AddonPlanModel> byDevice = new HashMap<>();
            List<AddonPlanModel> plans = new ArrayList<>();
            if (currentServicePlan != null) {
                plans.add(currentServicePlan);
            }
            plans.addAll(serviceAddons);
            for (AddonPlanModel plan : plans) {
                String id = plan instanceof ServicePlanModel ? ((ServicePlanModel) plan).getPlanId() : plan.getAddonId();
                if (id != null) {
                    byId.put(id, plan);
                }
                if (plan.getDevicesEnabled() != null) {
                    for (DeviceEnabled device : plan.getDevicesEnabled()) {
                        byDevice.put(device.getDeviceId(), plan);
                    }
                }
            }
            plansById = byId;
            plansByDeviceId = byDevice;
        }
    }

    public static ServicePlanModel getCurrentServicePlan() {
        return currentServicePlan;
    }

    /**
     * The add-ons added to the current plan.
     */
    public static Set<AddonPlanModel> getServiceAddons() {
        synchronized (planLock) {
            return new LinkedHashSet<>(serviceAddons);
        }
    }

    /**
     * The plan or add-on with the given id, e.g. a mobile data plan; null if there is none.
     */
    public static AddonPlanModel getMobilePlan(String planId) {
        if (planId == null) {
            return null;
        }
        synchronized (planLock) {
            return plansById.get(planId);
        }
    }

    /**
     * The add-on or plan that lists the device as enabled; null if there is none.
     */
    public static AddonPlanModel findServiceForDevice(ArloSmartDevice device) {
        if (device == null || device.getDeviceId() == null) {
            return null;
        }
        synchronized (planLock) {
            return plansByDeviceId.get(device.getDeviceId());
        }
    }

    private static List<AddonPlanModel> getAllPlans() {
        synchronized (planLock) {
            List<AddonPlanModel> plans = new ArrayList<>();
            if (currentServicePlan != null) {
                plans.add(currentServicePlan);
            }
            plans.addAll(serviceAddons);
            return plans;
        }
    }

    /**
     * The paid smart (analytics) add-on; null if there is none.
     */
    public static AddonPlanModel getActiveAnalyticsPaidPlan() {
        for (AddonPlanModel plan : getAllPlans()) {
            if (plan.getPlanType() == PlanType.ANALYTICS && !plan.isTrialPlan()) {
                return plan;
            }
        }
        return null;
    }

    public static boolean hasActiveAnalyticsPlans() {
        for (AddonPlanModel plan : getAllPlans()) {
            if (plan.getPlanType() == PlanType.ANALYTICS || plan.getPlanType() == PlanType.TRIALANALYTICS) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTrialAnalyticsPlan() {
        for (AddonPlanModel plan : getAllPlans()) {
            if (plan.getPlanType() == PlanType.TRIALANALYTICS
                    || (plan.getPlanType() == PlanType.ANALYTICS && plan.isTrialPlan())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Smart features are available while the account has a smart plan, paid or trial.
     */
    public static boolean isAnalyticsAvailable() {
        return hasActiveAnalyticsPlans();
    }

    /**
     * Page offering the smart trial; null when the service level offers none.
     */
    public static String getTryAnalyticsTrialUrl() {
        return tryAnalyticsTrialUrl;
    }

    /**
     * The recording (DVR) add-on; null if there is none.
     */
    public static AddonPlanModel getCurrentDVRPlans() {
        for (AddonPlanModel plan : getServiceAddons()) {
            if (plan.getPlanType() == PlanType.DVR || plan.isCvrEnabled()) {
                return plan;
            }
        }
        return null;
    }

    /**
     * Number of devices enabled on recording (CVR) add-ons. They do not count toward the plan's
     * camera limit.
     */
    public static int getCVRAssignedCameraCount() {
        Set<String> deviceIds = new HashSet<>();
        for (AddonPlanModel plan : getServiceAddons()) {
            if (plan.isCvrEnabled() && plan.getDevicesEnabled() != null) {
                for (DeviceEnabled device : plan.getDevicesEnabled()) {
                    deviceIds.add(device.getDeviceId());
                }
            }
        }
        return deviceIds.size();
    }

    /**
     * True with a plan above basic or a smart plan.
     */
    public static boolean hasSubscription() {
        ServicePlanModel plan = currentServicePlan;
        return (plan != null && !plan.isBasic()) || hasActiveAnalyticsPlans();
    }

    /**
     * True with a plan above basic that is not a trial, or a paid smart plan.
     */
    public static boolean hasPaidSubscription() {
        ServicePlanModel plan = currentServicePlan;
        return (plan != null && !plan.isBasic() && !plan.isTrialPlan()) || getActiveAnalyticsPaidPlan() != null;
    }

    public static boolean isE911FeatureAvailableForAnyServicePlan() {
        for (AddonPlanModel plan : getAllPlans()) {
            if (plan.isE911()) {
                return true;
            }
        }
        return isE911OfferAvailable();
    }

    public static boolean isE911OfferAvailable() {
        return e911OfferAvailable;
    }

    public static void setE911OfferAvailable(boolean available) {
        e911OfferAvailable = available;
    }

    /**
     * True when one of the offered plans, or an add-on they offer, includes emergency response.
     */
    public static boolean isEmergencyResponseOfferAvailable() {
        List<OfferPlanModel> offers = availablePlans;
        if (offers == null) {
            return false;
        }
        for (OfferPlanModel offer : offers) {
            if (offer.isEmergencyResponse()) {
                return true;
            }
            for (AddonPlanModel addon : offer.getAvailableAddons()) {
                if (addon.isEmergencyResponse()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Plans offered for purchase; null until loaded.
     */
    public static List<OfferPlanModel> getAvailablePlans() {
        return availablePlans;
    }

    public static void setAvailablePlans(List<OfferPlanModel> plans) {
        availablePlans = plans;
    }

    public static void resetAvailablePlans() {
        availablePlans = null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Smart features
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static ArloSmartModel getArloSmart() {
        return arloSmart;
    }

    /**
     * Data that comes from the server is also saved to the database; data restored from there is
     * not.
     */
    public static void parseArloSmartFeatures(JSONObject json, boolean fromDatabase) {
        arloSmart = new ArloSmartModel(json);
        if (!fromDatabase) {
            new DatabaseModelController().saveArloSmartAsync(json, null);
        }
        TriggerDataModelEvent(DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED);
    }

    public static boolean isArloSmartPopupShown() {
        return arloSmartPopupShown;
    }

    public static void setArloSmartPopupShown(boolean shown) {
        arloSmartPopupShown = shown;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Data model events
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static DataModelEventSource getEventSource() {
        return eventSource;
    }

    public static void addDataModelListener(DataModelEventClassListener listener) {
        eventSource.addEventListener(listener);
    }

    public static void removeDataModelListener(DataModelEventClassListener listener) {
        eventSource.removeEventListener(listener);
    }

    public static void TriggerDataModelEvent(DataModelEventClass.ChangeType change) {
        eventSource.fireEvent(change);
    }

    public static void TriggerDataModelEvent(DataModelEventClass.ChangeType change, String deviceId) {
        eventSource.fireEvent(change, deviceId);
    }

    public static void TriggerLocationDataModelEvent(DataModelEventClass.ChangeType change, String locationId) {
        eventSource.fireLocationEvent(change, locationId);
    }

    public static void addOnTrimMemoryEventListener(OnTrimMemoryEventListener listener) {
        trimMemoryEventListeners.add(listener);
    }

    public static void removeOnTrimMemoryEventListener(OnTrimMemoryEventListener listener) {
        trimMemoryEventListeners.remove(listener);
    }

    /**
     * Called by the application when its UI has been hidden.
     */
    static void notifyTrimMemoryUIHidden() {
        for (OnTrimMemoryEventListener listener : trimMemoryEventListeners) {
            listener.onTrimMemoryUIHidden();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Modes and rules
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The rule being saved, or null. Only one rule is saved at a time.
     */
    public static BaseRule AddingRule() {
        return addingRule;
    }

    public static void SetAddingRule(BaseRule rule) {
        addingRule = rule;
    }

    private static Set<String> getRuleDeviceIds(BaseMode mode, BaseRule rule, boolean triggers) {
        Set<String> ids = new HashSet<>();
        Set<BaseRule> rules = mode.getRules();
        if (rules == null) {
            return ids;
        }
        for (BaseRule other : rules) {
            if (other == null || other == rule) {
                continue;
            }
            if (triggers) {
                if (other.getTriggerDeviceId() != null) {
                    ids.add(other.getTriggerDeviceId());
                }
            } else if (other.getActionDeviceId() != null && rule != null && rule.getTriggerDeviceId() != null
                    && rule.getTriggerDeviceId().equals(other.getTriggerDeviceId())) {
                ids.add(other.getActionDeviceId());
            }
        }
        return ids;
    }

    private static <T extends ArloSmartDevice> Set<T> getFreeProvisionedDevices(BaseMode mode, BaseRule rule, Class<T> deviceClass, boolean triggers) {
        Set<String> usedIds = getRuleDeviceIds(mode, rule, triggers);
        Set<T> free = new LinkedHashSet<>();
        for (T device : DeviceUtils.getInstance().getProvisionedDevicesByParentId(mode.getParentDeviceId(), deviceClass)) {
            if (!usedIds.contains(device.getDeviceId())) {
                free.add(device);
            }
        }
        return free;
    }

    /**
     * Provisioned devices of the mode's gateway that no other rule of the mode uses as trigger.
     */
    public static Set<ArloSmartDevice> getFreeProvisionedDevicesForRuleTrigger(BaseMode mode, BaseRule rule) {
        return getFreeProvisionedDevices(mode, rule, ArloSmartDevice.class, true);
    }

    public static Set<CameraInfo> getFreeProvisionedCamerasForRuleTrigger(BaseMode mode, BaseRule rule) {
        return getFreeProvisionedDevices(mode, rule, CameraInfo.class, true);
    }

    /**
     * Provisioned devices of the mode's gateway that no other rule with the same trigger uses as
     * action.
     */
    public static Set<ArloSmartDevice> getFreeProvisionedDevicesForRuleAction(BaseMode mode, BaseRule rule) {
        return getFreeProvisionedDevices(mode, rule, ArloSmartDevice.class, false);
    }

    public static Set<CameraInfo> getFreeProvisionedCamerasForRuleAction(BaseMode mode, BaseRule rule) {
        return getFreeProvisionedDevices(mode, rule, CameraInfo.class, false);
    }

    /**
     * A new rule needs a device that is not yet a trigger in the mode.
     */
    public static boolean isRuleCreationPossible(BaseMode mode) {
        return !getFreeProvisionedDevicesForRuleTrigger(mode, null).isEmpty();
    }

    /**
     * True when the rule's action device is no longer free for it, e.g. after its trigger changed.
     */
    public static boolean shouldResetCameraInfoAction(BaseMode mode, BaseRule rule) {
        String actionDeviceId = rule.getActionDeviceId();
        if (actionDeviceId == null) {
            return false;
        }
        for (ArloSmartDevice device : getFreeProvisionedDevicesForRuleAction(mode, rule)) {
            if (actionDeviceId.equals(device.getDeviceId())) {
                return false;
            }
        }
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Devices and cameras
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The camera time zone where the day begins first; the device's zone when there are no
     * cameras.
     */
    public static TimeZone getEarliestTimezoneForAllCameras() {
        TimeZone earliest = null;
        long now = System.currentTimeMillis();
        for (CameraInfo camera : DeviceUtils.getInstance().getDevices(CameraInfo.class)) {
            TimeZone timeZone = camera.getActualTimeZone();
            if (timeZone != null && (earliest == null || timeZone.getOffset(now) > earliest.getOffset(now))) {
                earliest = timeZone;
            }
        }
        return earliest != null ? earliest : TimeZone.getDefault();
    }

    /**
     * Saves the cached properties of every camera, so they can be restored before the devices are
     * loaded again.
     */
    public static void formCamerasPropertiesDataAndSaveToDatabase() {
        try {
            JSONArray cameras = new JSONArray();
            for (CameraInfo camera : DeviceUtils.getInstance().getDevices(CameraInfo.class)) {
                cameras.put(camera.getPropertiesData().getPropertiesJSON());
            }
            JSONObject json = new JSONObject();
            json.put(CAMERAS_KEY, cameras);
            new DatabaseModelController().saveCamerasProperties(json);
        } catch (JSONException e) {
            ArloLog.e(TAG, "Error forming cameras properties", e);
        }
    }

    /**
     * Restores the cached properties saved by formCamerasPropertiesDataAndSaveToDatabase into the
     * cameras with the same device id.
     */
    public static void parseCamerasProperties(JSONObject json) {
        JSONArray cameras = json.optJSONArray(CAMERAS_KEY);
        if (cameras == null) {
            return;
        }
        for (int i = 0; i < cameras.length(); i++) {
            JSONObject cameraJson = cameras.optJSONObject(i);
            if (cameraJson == null) {
                continue;
            }
            String deviceId = cameraJson.optString(SERIAL_NUMBER_KEY, null);
            for (CameraInfo camera : DeviceUtils.getInstance().getDevices(CameraInfo.class)) {
                if (camera.getDeviceId() != null && camera.getDeviceId().equals(deviceId)) {
                    camera.getPropertiesData().parseCachedProperties(cameraJson);
                }
            }
        }
    }

    public static void parseCamerasPropertiesDataFromDatabase(JSONObject json) {
        parseCamerasProperties(json);
    }

    public static List<NetgearTimeZone> getTimeZones() {
        return timeZones;
    }

    public static void setTimeZones(List<NetgearTimeZone> zones) {
        timeZones = zones;
    }

    public static Set<String> getCustomSpaces() {
        return preferences().getCustomSpaces();
    }

    /**
     * Adds a space name the user typed to the stored ones.
     */
    public static void addCustomSpace(String space) {
        Set<String> stored = preferences().getCustomSpaces();
        Set<String> spaces = stored != null ? new HashSet<>(stored) : new HashSet<>();
        spaces.add(space);
        preferences().setCustomSpaces(spaces);
    }

    public static boolean isStartedAddDevice() {
        return startedAddDevice;
    }

    public static void setStartedAddDevice(boolean started) {
        startedAddDevice = started;
        if (started) {
            wasInSetup = true;
        }
    }

    /**
     * True once a device setup was started in this session.
     */
    public static boolean getWasInSetup() {
        return wasInSetup;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Library
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static Library getLibrary() {
        return library;
    }

    public static void setLibrary(Library newLibrary) {
        library = newLibrary;
    }

    public static DayRecording getDayRecording(long time) {
        return dayRecordings.get(time);
    }

    public static void cacheDayRecording(long time, DayRecording recording) {
        dayRecordings.put(time, recording);
    }

    public static void clearCacheDayRecordings() {
        dayRecordings.clear();
    }

    public static boolean isTimelineEducationalPopupShown() {
        return timelineEducationalPopupShown;
    }

    public static void setTimelineEducationalPopupShown(boolean shown) {
        timelineEducationalPopupShown = shown;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Static content
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Gives the US states, loading them once from the static content: the country codes name the
     * content that holds the US states. On failure the listener gets false and no states.
     */
    public static void getStaticUSCodes(final SettingsEmergencyLocationEditFragment.OnStaticContentLoadingListener listener) {
        if (jsonStatesUS != null) {
            listener.onHttpFinished(true, jsonStatesUS);
            return;
        }
        HttpApi.getInstance().getStaticContent(COUNTRY_CODES_CONTENT, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean success, int errorCode, String data) {
                String statesName = null;
                if (success && data != null) {
                    try {
                        JSONArray countries = new JSONArray(data);
                        for (int i = 0; i < countries.length() && statesName == null; i++) {
                            JSONObject country = countries.optJSONObject(i);
                            if (country != null && US_COUNTRY_CODE.equalsIgnoreCase(country.optString(CODE_KEY))) {
                                statesName = country.optString(STATES_NAME_KEY, null);
                            }
                        }
                    } catch (JSONException e) {
                        ArloLog.e(TAG, "Error parsing country codes", e);
                    }
                }
                if (TextUtils.isEmpty(statesName)) {
                    listener.onHttpFinished(false, new JSONSpinnerEntity[0]);
                    return;
                }
                HttpApi.getInstance().getStaticContent(statesName, new IAsyncResponseProcessor() {
                    @Override
                    public void onHttpFinished(boolean statesSuccess, int statesErrorCode, String statesData) {
                        List<JSONSpinnerEntity> states = new ArrayList<>();
                        if (statesSuccess && statesData != null) {
                            try {
                                JSONArray statesJson = new JSONArray(statesData);
                                for (int i = 0; i < statesJson.length(); i++) {
                                    JSONObject state = statesJson.optJSONObject(i);
                                    if (state == null) {
                                        continue;
                                    }
                                    String code = state.optString(CODE_KEY);
                                    String name = state.optString(NAME_KEY);
                                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
                                        states.add(new JSONSpinnerEntity(code, name));
                                    }
                                }
                            } catch (JSONException e) {
                                ArloLog.e(TAG, "Error parsing US states", e);
                            }
                        }
                        if (states.isEmpty()) {
                            listener.onHttpFinished(false, new JSONSpinnerEntity[0]);
                        } else {
                            jsonStatesUS = states.toArray(new JSONSpinnerEntity[0]);
                            listener.onHttpFinished(true, jsonStatesUS);
                        }
                    }
                });
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Notifications and push
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Name of a NotificationUtils.LIGHT_COLOR value.
     */
    public static String getNotificationLightColorPreference() {
        return preferences().getNotificationLightColor();
    }

    public static void setNotificationLightColorPreference(NotificationUtils.LIGHT_COLOR color) {
        preferences().setNotificationLightColor(color.name());
    }

    /**
     * Name of a NotificationUtils.LIGHT_FREQUENCY value.
     */
    public static String getNotificationLightFrequencyPreference() {
        return preferences().getNotificationLightFrequency();
    }

    public static void setNotificationLightFrequencyPreference(NotificationUtils.LIGHT_FREQUENCY frequency) {
        preferences().setNotificationLightFrequency(frequency.name());
    }

    public static String getNotificationToneURIPreference() {
        return preferences().getNotificationToneUri();
    }

    public static void setNotificationToneURIPreference(String toneUri) {
        preferences().setNotificationToneUri(toneUri);
    }

    public static boolean getNotificationVibratePreference() {
        return preferences().getNotificationVibrate();
    }

    public static void setNotificationVibratePreference(boolean vibrate) {
        preferences().setNotificationVibrate(vibrate);
    }

    /**
     * Language of the quick reply messages; the bundled en-US until another is chosen.
     */
    public static String getDefaultQRMLanguagePreference() {
        return defaultQRMLanguage;
    }

    public static void setDefaultQRMLanguagePreference(String languageTag) {
        defaultQRMLanguage = languageTag;
    }

    /**
     * The token of the running push service, or else the one registered with Firebase; null until
     * one exists.
     */
    public static String getActualPushToken() {
        String serviceToken = PushServiceController.INSTANCE.getToken();
        return !TextUtils.isEmpty(serviceToken) ? serviceToken : fcmRegistrationId;
    }

    public static void setFcmRegistrationId(String registrationId) {
        fcmRegistrationId = registrationId;
    }

    public static String getFcmRegistrationIdFromMemoryOrPreferences() {
        return fcmRegistrationId;
    }

    /**
     * Push needs a token.
     */
    public static boolean isPushNotificationsEnabled() {
        return getActualPushToken() != null;
    }

    public static boolean isVoIPPushNotificationsEnabled() {
        return getActualPushToken() != null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Text and dialogs
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Follows the device's 24 hour setting.
     */
    public static boolean is24HourFormat() {
        return android.text.format.DateFormat.is24HourFormat(AppSingleton.getInstance());
    }

    public static String capitalizeFirstChar(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * Styles the first occurrence of part inside the text; nothing happens when it is absent.
     */
    public static void applyStyleSpan(Spannable text, String part, int style) {
        int start = part != null ? text.toString().indexOf(part) : -1;
        if (start < 0) {
            return;
        }
        text.setSpan(new StyleSpan(style), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Colors the first occurrence of part with the color resource, bold if asked; nothing happens
     * when it is absent.
     */
    public static void applyColorAndStyleSpan(Spannable text, String part, int colorResId, boolean bold) {
        int start = part != null ? text.toString().indexOf(part) : -1;
        if (start < 0) {
            return;
        }
        int end = start + part.length();
        int color = ContextCompat.getColor(AppSingleton.getInstance(), colorResId);
        text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Styles a shown dialog like the app's alerts, with the theme's accent color.
     */
    public static void setArloTheme(AlertDialog dialog) {
        setArloTheme(dialog, AttrUtil.getColorFromAttr(dialog.getContext(), R.attr.colorAccent));
    }

    /**
     * Styles a shown dialog like the app's alerts: app typeface everywhere, the given color on the
     * title, divider, positive and neutral buttons. Must run after show, when the views exist.
     */
    public static void setArloTheme(AlertDialog dialog, int color) {
        TextView messageText = dialog.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setTypeface(AppTypeface.REGULAR);
        }
        TextView titleText = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        if (titleText != null) {
            titleText.setTypeface(AppTypeface.REGULAR);
            titleText.setTextColor(color);
        }
        View titleDivider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android"));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(color);
        }
        Button neutralButton = dialog.getButton(Dialog.BUTTON_NEUTRAL);
        if (neutralButton != null) {
            neutralButton.setTypeface(AppTypeface.REGULAR);
            neutralButton.setTextColor(color);
        }
        Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTypeface(AppTypeface.REGULAR);
        }
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTypeface(AppTypeface.REGULAR);
            positiveButton.setTextColor(color);
        }
    }
}
