/*
 * Runs the app-wide start-up in onCreate and then serves as the shared hub that screens reach
 * through getInstance or the static instance field. onCreate follows a fixed order: base loggers
 * first, then the application component and devices module, fonts, the module provider with the
 * HTTP client and modules, the feature modules' inverse dependencies, the main loggers and crash
 * reporting, certificate pinning, notification channels and push, the saved server environment,
 * the camera SDK, activity lifecycle callbacks and assets. Shared helpers are created lazily
 * behind synchronized getters, while plain session fields and many static stores are cleared
 * together by reset. The remaining methods are small helpers for login navigation, analytics, one
 * wait dialog at a time, location, screen size and device details.
 */
package com.lansalor.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.lansalor.app.R;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.camera.BaseStationInfo;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.camera.friend.FriendConverter;
import com.lansalor.app.camera.friend.FriendLibrary;
import com.lansalor.app.camsdk.CamSdkEnvironmentUtils;
import com.lansalor.app.camsdk.CamSdkEventHandler;
import com.lansalor.app.communication.Environment;
import com.lansalor.app.communication.VuezoneHttpClient;
import com.lansalor.app.devices.di.CoreDevicesDependenciesImpl;
import com.lansalor.app.di.dependencies.BLEInverseDependenciesImpl;
import com.lansalor.app.di.dependencies.EmergencyApiDependenciesImpl;
import com.lansalor.app.di.dependencies.EmergencyDependenciesImpl;
import com.lansalor.app.di.dependencies.EmergencyResponseUiInverseDependenciesImpl;
import com.lansalor.app.di.dependencies.EmergencySettingsDependenciesImpl;
import com.lansalor.app.di.dependencies.LocationsInverseDependenciesImpl;
import com.lansalor.app.di.dependencies.PrivacyCenterInverseComponentDependenciesImpl;
import com.lansalor.app.di.dependencies.RoutinesApiInverseComponentDependenciesImpl;
import com.lansalor.app.di.dependencies.SettingsEmergencyResponseUiInverseDependenciesImpl;
import com.lansalor.app.di.dependencies.UIUtilsInverseDependenciesImpl;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.emergency.EmergencyResponseApiInverseDependenciesImpl;
import com.lansalor.app.feed.di.FeedUIInverseDependenciesImpl;
import com.lansalor.app.geo.GeoLocation;
import com.lansalor.app.geo.GeoLocationManager;
import com.lansalor.app.geo.SmartDevicesManager;
import com.lansalor.app.geo.location.LocationProviderReceiver;
import com.lansalor.app.logger.MainLoggersFactory;
import com.lansalor.app.logger.transaction.InverseTransactionalLoggingDependenciesImpl;
import com.lansalor.app.main.MainActivity;
import com.lansalor.app.main.MyLifecycleHandler;
import com.lansalor.app.main.locations.di.InternalUserLocationDependenciesImpl;
import com.lansalor.app.main.locations.di.InternalUserLocationModule;
import com.lansalor.app.module.AppModuleProvider;
import com.lansalor.app.routines.RoutinesModuleInitializerKt;
import com.lansalor.app.routines.di.RoutinesGeofenceDevicesInverseDependenciesImpl;
import com.lansalor.app.routines.di.RoutinesUiInverseDependenciesImpl;
import com.lansalor.app.settings.faces.data.FacesRepository;
import com.lansalor.app.shareutils.SharerUtils;
import com.lansalor.app.storage.remote.initialization.RatlsInitializationManager;
import com.lansalor.app.storage.remote.status.RatlsStatusRepo;
import com.lansalor.app.storage.remote.token.RatlsTokenRepo;
import com.lansalor.app.utils.logging.AppseeLogProvider;
import com.lansalor.app.utils.logging.ArloEventLogger;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.ble.di.inverse.BLEInverseComponentHolder;
import com.lansalor.commondi.component.app.ApplicationComponentHolder;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.notification.NotificationChannels;
import com.lansalor.emergencyaccess.di.EmergencyApiModule;
import com.lansalor.emergencyaccess.di.inverse.EmergencyApiInverseComponentHolder;
import com.lansalor.externalservices.geo.GeofenceRadius;
import com.lansalor.externalservices.geo.GeofenceRadiusUtils;
import com.lansalor.externalservices.geo.location.LocationMode;
import com.lansalor.feed.di.component.inverse.FeedInverseComponentHolder;
import com.lansalor.locations.di.inverse.LocationsApiInverseComponentHolder;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.asyncbitmaps.ImageFetcher;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.locations.domain.RefreshUserLocationsInteractor;
import com.lansalor.locations.domain.model.UserLocations;
import com.lansalor.privacycenter.di.component.PrivacyCenterInverseComponentHolder;
import com.lansalor.routines.di.RoutinesGeofenceDevicesInverseComponentHolder;
import com.lansalor.routines.ui.di.component.RoutinesUiInverseComponentHolder;
import com.lansalor.routines.domain.di.component.RoutinesApiInverseComponentHolder;
import com.lansalor.servicesfactories.push.PushServiceController;
import com.lansalor.settings.emergency.di.EmergencySettingsModule;
import com.lansalor.settings.emergency.di.inverse.SettingsEmergencyResponseInverseComponentHolder;
import com.lansalor.transactionallog.di.TransactionalLoggingInverseComponentHolder;
import com.lansalor.ui.di.EmergencyModule;
import com.lansalor.ui.di.inverse.EmergencyResponseInverseComponentHolder;
import com.lansalor.ui.di.inverse.UIUtilsInverseComponentHolder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The application. onCreate builds the module provider and connects the start-up parts the rest
 * of the code expects: loggers, dependency holders and modules, certificate pinning, notification
 * channels, push and the login SDK. It also holds the shared objects that screens reach through
 * getInstance.
 */
public class AppSingleton extends Application {

    /**
     * Log tag for every ArloLog call made from this class.
     */
    private static final String TAG = "AppSingleton";

    /**
     * Folder under the app cache directory where the base loggers write; getLogDir creates it on
     * demand.
     */
    private static final String LOG_SUBDIRECTORY_NAME = "logs";
    /**
     * Request code given to getErrorDialog, so the activity receives the result of the Play
     * services fix through onActivityResult with this code.
     */
    private static final int GOOGLE_PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Prefixes of the QA tags that makeTag puts on player views.
     */
    public enum Prefix {
        /**
         * The constant names form the start of a QA tag; makeTag(view, Prefix.offline, 2) sets
         * "offline_2".
         */
        buffering,
        startstream,
        offline
    }

    /**
     * The running application, set at the start of onCreate. Kotlin callers read it as a field.
     */
    public static AppSingleton instance;

    /**
     * Created when the class loads, so startAppsee can start the same provider that getLogger
     * registers, in either order.
     */
    private static final AppseeLogProvider appseeLogProvider = new AppseeLogProvider();
    /**
     * Created on the first getLogger call under the class lock, so the provider is registered only
     * once.
     */
    private static ArloEventLogger eventLogger;

    /**
     * Null until onCreate runs; getGeoLocationManager, reset and resetConnections dereference it
     * and so need onCreate to have finished first.
     */
    private AppModuleProvider moduleProvider;
    /**
     * The same handler that onCreate registers for activity callbacks is returned to callers, so
     * they read the state it tracks.
     */
    private final MyLifecycleHandler activityLifecycleHandler = new MyLifecycleHandler();

    /**
     * Each of these helpers is null until its synchronized getter first builds it; reset drops
     * friendLibrary and resets smartDevicesManager in place.
     */
    private GeoLocationManager geoLocationManager;
    private SmartDevicesManager smartDevicesManager;
    private FriendLibrary friendLibrary;
    private NetworkConnectivityMonitor connectivityMonitor;
    private SharerUtils sharerUtils;
    private ImageFetcher imageFetcher;
    private LocationProviderReceiver locationProviderReceiver;
    /**
     * The wait dialog currently shown, or null; showWaitDialog and stopWaitDialog keep at most
     * one.
     */
    private ProgressDialogManager waitDialogManager;

    /**
     * Session state that reset clears, except certFilePath and watermarkFilePath, which survive a
     * reset.
     */
    private LibFilter libFilter;
    private BaseStationInfo baseStationInfo;
    private BaseRule tempRule;
    private BaseMode tempMode;
    private boolean shouldEndModeWizard = false;
    private boolean devicesChanged = false;
    private boolean timezoneChanged = false;
    private String certFilePath;
    private String watermarkFilePath;

    public static AppSingleton getInstance() {
        // Null before onCreate has set it.
        return instance;
    }

    /**
     * The app's event logger, with the session analytics provider registered for user engagement.
     */
    public static synchronized ArloEventLogger getLogger() {
        // The method is synchronized, so two threads cannot both see null and register the
        // provider twice.
        if (eventLogger == null) {
            eventLogger = new ArloEventLogger();
            eventLogger.registerLogProvider(LoggingCategory.User_Engagement, appseeLogProvider);
        }
        return eventLogger;
    }

    /**
     * Starts session recording analytics.
     */
    public static void startAppsee() {
        // Needs no lock, because the provider field is final and already built when the class
        // loads.
        appseeLogProvider.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any start-up step, so code run during start-up can already call getInstance.
        instance = this;

        // Everything logs through ArloLog, which refuses to log before its base loggers exist. The
        // loggers belong to this application instance, so any left from an earlier one go first.
        ArloLog.removeLoggers();
        // VERBOSE when logging is enabled, INFO otherwise; getLogLevel repeats this rule, so both
        // must change together.
        ArloLog.initializeBaseLoggers(
                FeatureAvailability.isLoggingEnabled() ? ArloLog.VERBOSE_LEVEL : ArloLog.INFO_LEVEL,
                getLogDir());

        // The application component carries this application's context, so it is built anew here.
        ApplicationComponentHolder.INSTANCE.clear();
        // The dependencies wrap this application, and the devices module below is initialized
        // right after them.
        ApplicationComponentHolder.INSTANCE.init(new ApplicationComponentDependenciesImpl(this));
        // The preferences of the devices module read their context from these dependencies.
        CoreDevicesModule.INSTANCE.init(new CoreDevicesDependenciesImpl(this));

        // The app and the UI library each have their own AppTypeface class, and each loads its
        // fonts separately.
        AppTypeface.initFonts();
        com.lansalor.ui.utils.AppTypeface.initFonts();

        // The provider must exist before the HTTP client takes it and before the module getters
        // below are called.
        moduleProvider = new AppModuleProvider(this);
        VuezoneHttpClient.initialize(moduleProvider);
        // The modules are initialized one after another in this order.
        moduleProvider.getRemoteConfigModule().initialize();
        moduleProvider.getBaseModule().initialize();
        moduleProvider.getRatlsModule().initialize();
        // Creating the emergency access module sets the configuration its database is opened with.
        moduleProvider.getEmergencyAccessModule();
        // Called only so the module is created; the return value is not used.
        moduleProvider.getTransactionalLogModule();

        // All inverse holders are filled in before the main loggers are added and before push, the
        // environment and the camera SDK are set up.
        initializeDependencies();

        // Added next to the base loggers; the debug flag comes from the manifest's debuggable flag
        // through isDebug.
        ArloLog.addLoggers(new MainLoggersFactory(isDebug()).create());
        CrashlyticsUtils.initialize();

        // The saved preference is applied before TrustKit is initialized, so the value read at
        // start-up decides whether pinning is on.
        TrustKitProvider.setCertificatePinningEnabled(
                PreferencesManagerProvider.getPreferencesManager().isCertificatePinningEnabled());
        TrustKitProvider.initTrustKit(this);

        // Channels are set up before the push controller is initialized.
        NotificationChannels.init(this);
        ExternalServiceConfigurationSupplier.init();
        PushServiceController.init(this);

        // The environment is chosen before the camera SDK is initialized with its saved or default
        // configuration.
        applySavedServerUrl();
        CamSdkEventHandler.INSTANCE.initialize(CamSdkEnvironmentUtils.getSavedOrDefaultConfiguration(), this);

        // Application.onCreate runs before any activity is created, so the handler sees every
        // activity of the process.
        registerActivityLifecycleCallbacks(activityLifecycleHandler);

        // Optional engagement SDK, started only when the feature is available.
        if (FeatureAvailability.isSwrveEnabled()) {
            SwrveUtils.init(this);
        }

        // Assets are read last, after every module is in place.
        AssetsReader.readAssets(this);
    }

    /**
     * Hands the feature modules the app-side parts they ask for through their inverse holders and
     * dependency singletons.
     */
    private void initializeDependencies() {
        // Each holder receives its app-side implementation, and the feature modules later build
        // their components from it.
        TransactionalLoggingInverseComponentHolder.INSTANCE.init(new InverseTransactionalLoggingDependenciesImpl());
        EmergencyApiInverseComponentHolder.INSTANCE.init(new EmergencyResponseApiInverseDependenciesImpl());
        EmergencyResponseInverseComponentHolder.INSTANCE.init(new EmergencyResponseUiInverseDependenciesImpl());
        SettingsEmergencyResponseInverseComponentHolder.INSTANCE.init(new SettingsEmergencyResponseUiInverseDependenciesImpl());
        UIUtilsInverseComponentHolder.INSTANCE.init(new UIUtilsInverseDependenciesImpl());
        BLEInverseComponentHolder.INSTANCE.init(new BLEInverseDependenciesImpl());
        FeedInverseComponentHolder.INSTANCE.init(new FeedUIInverseDependenciesImpl());
        PrivacyCenterInverseComponentHolder.INSTANCE.init(new PrivacyCenterInverseComponentDependenciesImpl());
        RoutinesApiInverseComponentHolder.INSTANCE.init(new RoutinesApiInverseComponentDependenciesImpl());
        RoutinesGeofenceDevicesInverseComponentHolder.INSTANCE.init(new RoutinesGeofenceDevicesInverseDependenciesImpl());
        LocationsApiInverseComponentHolder.INSTANCE.init(new LocationsInverseDependenciesImpl());
        RoutinesUiInverseComponentHolder.INSTANCE.init(new RoutinesUiInverseDependenciesImpl());

        // Modules that take plain dependency objects rather than inverse holders; the routines
        // module is set up by a Kotlin helper that takes the application.
        EmergencyApiModule.INSTANCE.init(new EmergencyApiDependenciesImpl());
        EmergencyModule.INSTANCE.init(new EmergencyDependenciesImpl());
        EmergencySettingsModule.INSTANCE.init(new EmergencySettingsDependenciesImpl());
        InternalUserLocationModule.INSTANCE.init(new InternalUserLocationDependenciesImpl());
        RoutinesModuleInitializerKt.initializeRoutinesModule(this);
    }

    /**
     * A server address stored in the preferences selects the environment; otherwise the current
     * one stays.
     */
    private void applySavedServerUrl() {
        // The preferences manager depends on CoreDevicesModule, which onCreate initializes before
        // calling this method.
        String savedUrl = PreferencesManagerProvider.getPreferencesManager().getUrl();
        if (!TextUtils.isEmpty(savedUrl)) {
            // The stored address is matched against the known environments' base API urls, and
            // PRODUCTION is passed in as well; findByBaseApiUrl decides what an address that
            // matches none yields.
            Environment.setCurrent(Environment.findByBaseApiUrl(savedUrl, BuildConfigUtilsKt.PRODUCTION));
        }
    }

    private File getLogDir() {
        // The logs live in the cache directory, so the system may delete them when storage runs
        // low.
        File logDir = new File(getCacheDir(), LOG_SUBDIRECTORY_NAME);
        // The result of mkdirs is not checked, so the path is returned even when the folder could
        // not be made.
        if (!logDir.isDirectory()) {
            logDir.mkdirs();
        }
        return logDir;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Modules and shared objects
    //////////////////////////////////////////////////////////////////////////////////////////////

    public AppModuleProvider getModuleProvider() {
        // Null before onCreate.
        return moduleProvider;
    }

    public MyLifecycleHandler getActivityLifecycleHandler() {
        // The same instance that onCreate registered for activity callbacks.
        return activityLifecycleHandler;
    }

    /**
     * Needs moduleProvider for the notification id factory, so the first call must come after
     * onCreate.
     */
    public synchronized GeoLocationManager getGeoLocationManager() {
        if (geoLocationManager == null) {
            geoLocationManager = new GeoLocationManager(this, moduleProvider.getNotificationModule().getNotificationIdFactory());
        }
        return geoLocationManager;
    }

    /**
     * Drops the geo locations of the signed-out user.
     */
    public void resetGeoLocationManager() {
        // Only a manager that already exists is reset; no new one is created here.
        if (geoLocationManager != null) {
            geoLocationManager.reset();
        }
    }

    public synchronized SmartDevicesManager getSmartDevicesManager() {
        // Kept across sessions: reset calls its own reset instead of dropping it.
        if (smartDevicesManager == null) {
            smartDevicesManager = new SmartDevicesManager();
        }
        return smartDevicesManager;
    }

    public synchronized FriendLibrary getFriendLibrary() {
        // Dropped to null by reset, so the first call after a sign-out builds a fresh library.
        if (friendLibrary == null) {
            friendLibrary = new FriendLibrary(new FriendConverter());
        }
        return friendLibrary;
    }

    public synchronized NetworkConnectivityMonitor getConnectivityMonitor() {
        // Built with the application context, which lives as long as the process.
        if (connectivityMonitor == null) {
            connectivityMonitor = new NetworkConnectivityMonitor(this);
        }
        return connectivityMonitor;
    }

    public ConnectionStatus getConnectionStatus() {
        // The status is read from ConnectionChangeReceiver, not from the monitor above.
        return ConnectionChangeReceiver.getConnectionStatus();
    }

    public synchronized SharerUtils getSharerUtils() {
        if (sharerUtils == null) {
            sharerUtils = new SharerUtils();
        }
        return sharerUtils;
    }

    /**
     * One image fetcher for the whole app, made on first use.
     */
    public synchronized ImageFetcher getImageFetcher() {
        // Built with the application context, so the fetcher holds no activity.
        if (imageFetcher == null) {
            imageFetcher = new ImageFetcher(this);
        }
        return imageFetcher;
    }

    /**
     * The library filter in use; null when none is set.
     */
    public LibFilter getLibFilter() {
        return libFilter;
    }

    public void setLibFilter(LibFilter filter) {
        // Null clears the filter; reset does the same.
        libFilter = filter;
    }

    public BaseStationInfo getBaseStationInfo() {
        return baseStationInfo;
    }

    public void setBaseStationInfo(BaseStationInfo info) {
        // Cleared by reset.
        baseStationInfo = info;
    }

    /**
     * The rule handed between the steps of the mode wizard.
     */
    public BaseRule getTempRule() {
        return tempRule;
    }

    public void setTempRule(BaseRule rule) {
        // Cleared to null by reset, so a wizard must set it again after a sign-out.
        tempRule = rule;
    }

    /**
     * The mode handed between the steps of the mode wizard.
     */
    public BaseMode getTempMode() {
        return tempMode;
    }

    public void setTempMode(BaseMode mode) {
        // Cleared to null by reset, together with the rule.
        tempMode = mode;
    }

    public boolean shouldEndModeWizard() {
        // False by default and again after reset.
        return shouldEndModeWizard;
    }

    public void setShouldEndModeWizard(boolean shouldEnd) {
        shouldEndModeWizard = shouldEnd;
    }

    /**
     * Both getters return the same flag, which reset sets back to false.
     */
    public boolean isDevicesChanged() {
        return devicesChanged;
    }

    public boolean getDevicesChanged() {
        return devicesChanged;
    }

    public void setDevicesChanged(boolean changed) {
        // Only reset changes the flag besides this setter.
        devicesChanged = changed;
    }

    /**
     * Both getters return the same flag, which reset sets back to false.
     */
    public boolean isTimezoneChanged() {
        return timezoneChanged;
    }

    public boolean getTimezoneChanged() {
        return timezoneChanged;
    }

    public void setTimezoneChanged(boolean changed) {
        timezoneChanged = changed;
    }

    public String getCertFilePath() {
        // Not touched by reset, so the path stays across sessions until a new one is set.
        return certFilePath;
    }

    public void setCertFilePath(String path) {
        certFilePath = path;
    }

    public String getWatermarkFilePath() {
        // Not touched by reset, like the certificate path.
        return watermarkFilePath;
    }

    public void setWatermarkFilePath(String path) {
        watermarkFilePath = path;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Login and session
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Opens the login entry in a new task with the reason code and an optional message; the data
     * model is reset there.
     */
    public void goLogin(int reason, String message) {
        // The login entry is the main activity; the extras below tell it why it was opened.
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed because the start comes from the application context rather than from
        // an activity; CLEAR_TASK removes the task's existing activities, so Back does not return
        // to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The reason code is always sent, while the message extra is added only when a message is
        // given.
        intent.putExtra(Constants.RETURNED_DATA, reason);
        if (message != null) {
            intent.putExtra(Constants.REASON, message);
        }
        // The flag is sent as the int 1.
        intent.putExtra(Constants.RESETDATAMODEL, 1);
        startActivity(intent);
    }

    /**
     * Clears the session state held here and in the model; with resetStoredToken the stored token
     * goes too.
     */
    public void reset(boolean resetStoredToken) {
        // Plain fields are cleared without the lock, while the lazily built helpers below are
        // changed under the same lock their getters use.
        libFilter = null;
        baseStationInfo = null;
        tempRule = null;
        tempMode = null;
        shouldEndModeWizard = false;
        devicesChanged = false;
        timezoneChanged = false;
        synchronized (this) {
            friendLibrary = null;
            if (smartDevicesManager != null) {
                smartDevicesManager.reset();
            }
        }
        // Static stores of the model, devices, storage, emergency location, automation, routines,
        // zones, faces and remote access tokens are cleared as well; moduleProvider must already
        // exist.
        VuezoneModel.reset();
        DeviceUtils.reset();
        StorageInfo.clearStorageDevices();
        E911LocationStorage.getInstance().reset();
        ArloAutomationConfig.reset();
        RoutinesModule.INSTANCE.reset();
        moduleProvider.getDeviceZonesModule().reset();
        FacesRepository.Companion.getInstance().clear();
        RatlsTokenRepo.clearAllTokens();
        RatlsStatusRepo.reset();
        RatlsInitializationManager.reset();
        // The stored token is cleared last, and only when the caller asks for it.
        if (resetStoredToken) {
            resetStoredToken();
        }
    }

    public void resetStoredToken() {
        // Clears the token kept by the model.
        VuezoneModel.setToken(null, true);
    }

    /**
     * Starts the push service for the current configuration; the geo location manager gets the
     * result and updates this device's record with the token.
     */
    public void initializePushServices() {
        // getGeoLocationManager builds the manager first if none exists yet, so this method also
        // needs onCreate to have run.
        PushServiceController.INSTANCE.registerForPushNotifications(getGeoLocationManager());
    }

    public void unregisterFromPushNotifications() {
        PushServiceController.INSTANCE.unregisterFromPushNotifications();
    }

    /**
     * Stops device communication until the session is set up again.
     */
    public void resetConnections() {
        // Only device communication is stopped; the session state is left to reset.
        moduleProvider.getDeviceCommunicationModule().stop();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Server
    //////////////////////////////////////////////////////////////////////////////////////////////

    public String getVuezoneUrl() {
        // Reflects the environment chosen by applySavedServerUrl or by any later call to
        // Environment.setCurrent.
        return Environment.getCurrent().getBaseApiUrl();
    }

    /**
     * The server address and test settings can be changed in in-house builds only.
     */
    public boolean isUrlEditable() {
        return BuildConfigUtilsKt.isInHouseBuild();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Analytics
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Sends an analytics event named after the category, with the action and optional label.
     */
    public void sendEventGA(String category, String action, String label) {
        // The category becomes the event name, and the action and label become parameters;
        // sendEventGA("Camera", "Play", null) logs event "Camera" with only "action" set and
        // writes "Event: Camera / Play / null" to the debug log.
        Bundle params = new Bundle();
        params.putString("action", action);
        if (label != null) {
            params.putString("label", label);
        }
        ArloLog.d(TAG, "Event: " + category + " / " + action + " / " + label);
        // getInstance is called on each send with this application as the context.
        FirebaseAnalytics.getInstance(this).logEvent(category, params);
    }

    /**
     * Sends a screen view.
     */
    public void sendViewGA(String screenName) {
        Bundle params = new Bundle();
        // Sent as the standard screen_view event, with the name in the screen_name parameter.
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        ArloLog.d(TAG, "View: " + screenName);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Wait dialog
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void startWaitDialog(Context context) {
        // A null message makes the dialog show its default progress.
        showWaitDialog(context, null);
    }

    /**
     * The dialog shows only the message.
     */
    public void startWaitDialogWithTitleAndMessage(Context context, String title, String message) {
        // The title is not passed on.
        showWaitDialog(context, message);
    }

    public void stopWaitDialog() {
        // The field is cleared before hiding, so a dialog is never hidden twice and a call with
        // nothing shown does nothing.
        ProgressDialogManager manager = waitDialogManager;
        waitDialogManager = null;
        if (manager != null) {
            manager.hideProgress();
        }
    }

    /**
     * One wait dialog at a time; it belongs to the activity it was started from.
     */
    private void showWaitDialog(Context context, String message) {
        // Any previous dialog is hidden first, even when the new context turns out not to be an
        // activity and no dialog replaces it.
        stopWaitDialog();
        // ProgressDialogManager takes a FragmentActivity, so an application or service context
        // only logs a warning.
        if (!(context instanceof FragmentActivity)) {
            ArloLog.w(TAG, "Wait dialog needs an activity, got: " + context);
            return;
        }
        ProgressDialogManager manager = new ProgressDialogManager((FragmentActivity) context);
        waitDialogManager = manager;
        // With a message the dialog shows that text; without one it shows the default progress.
        if (message != null) {
            manager.showProgress(message);
        } else {
            manager.showProgress();
        }
    }

    /**
     * Shows the error for an empty field, titled with the field's name. Returns whether the field
     * has text.
     */
    public boolean CheckFieldForNullAndDisplayError(Context context, TextView field, String fieldName) {
        // Text made only of spaces counts as empty: "  " trims to length 0 and leads to the error,
        // and a null field also leads to the error.
        if (field != null && field.getText() != null && field.getText().toString().trim().length() > 0) {
            return true;
        }
        // The error is reported through the model with the field's name and the shared blank-field
        // message; the context argument is not used.
        VuezoneModel.reportUIError(fieldName, getString(com.lansalor.commonresources.R.string.error_generic_field_cannot_be_blank));
        if (field != null) {
            // Focus moves to the empty field so the user lands on it.
            field.requestFocus();
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Location and geofencing
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * ENABLED when network location is on, GPS_ONLY when only GPS is, DISABLED otherwise.
     */
    public LocationMode getCurrentLocationMode() {
        // A missing location service counts as DISABLED.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return LocationMode.DISABLED;
        }
        // The network provider is checked first, so when both providers are on the result is
        // ENABLED and GPS_ONLY means the network provider is off.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationMode.ENABLED;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationMode.GPS_ONLY;
        }
        return LocationMode.DISABLED;
    }

    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Unlike getCurrentLocationMode, this reads the system location switch through
        // LocationManagerCompat, using the given context.
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /**
     * Listens for changes of the location providers; a second call keeps the first registration.
     */
    public synchronized void registerLocationProviderManager() {
        // The receiver is registered as not exported, so other apps cannot send to it, while
        // system broadcasts such as provider changes still arrive.
        if (locationProviderReceiver == null) {
            locationProviderReceiver = new LocationProviderReceiver();
            ContextCompat.registerReceiver(this, locationProviderReceiver,
                    new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public synchronized void unregisterLocationProviderManager() {
        if (locationProviderReceiver != null) {
            // Setting the field back to null lets a later register make a new receiver, and a
            // second unregister does nothing.
            unregisterReceiver(locationProviderReceiver);
            locationProviderReceiver = null;
        }
    }

    /**
     * Refreshes the user's locations, which group the devices, off the main thread. A selected
     * location that the refresh no longer lists is replaced by the default one.
     */
    public void loadDeviceFoldersInBackgroundTaskAndFilterRemoved(Context context) {
        // The interactor is given the user locations repository and the selected location
        // repository; invoke starts it.
        new SuspendInteractorWrapper<>(
                new RefreshUserLocationsInteractor(UserLocationModuleUtilKt.provideUserLocationsRepository(),
                        UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()), new Callback<UserLocations>() {
            @Override
            public void onSuccess(UserLocations result) {
                // The refreshed locations reach the app through the repositories; here success and
                // failure are only logged.
                ArloLog.d(TAG, "User locations refreshed");
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.e(TAG, "Error while refreshing user locations", throwable);
            }
        }).invoke();
    }

    public int getGeofenceRadiusInt(GeoLocation.GEOFENCE_RADIUS radius) {
        // Converts between the two radius enums by constant name, so GEOFENCE_RADIUS.MEDIUM maps
        // to GeofenceRadius.MEDIUM; valueOf throws IllegalArgumentException when a name has no
        // match.
        return GeofenceRadiusUtils.getGeofenceRadiusInt(GeofenceRadius.valueOf(radius.name()));
    }

    public GeoLocation.GEOFENCE_RADIUS getGeofenceRadiusEnum(double radius) {
        // The number is first mapped to a GeofenceRadius by GeofenceRadiusUtils and then converted
        // by name into this app's enum.
        return GeoLocation.GEOFENCE_RADIUS.valueOf(GeofenceRadiusUtils.getGeofenceRadiusEnum(radius).name());
    }

    public String getGeofenceRadiusText(GeofenceRadius radius) {
        // SMALL and any value not listed get the small label; a null radius throws
        // NullPointerException at the switch.
        switch (radius) {
            case MEDIUM:
                return getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_medium);
            case LARGE:
                return getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_large);
            case SMALL:
            default:
                return getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_small);
        }
    }

    /**
     * Imperial units in the United States, Liberia and Myanmar.
     */
    public boolean isImperial() {
        // The default locale's country is an upper-case ISO code; a locale with no country gives
        // "" and so metric units.
        String country = Locale.getDefault().getCountry();
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Screen
    //////////////////////////////////////////////////////////////////////////////////////////////

    public boolean isTablet() {
        // The boolean resource takes its value from resource qualifiers, so its value depends on
        // the device's configuration.
        return getResources().getBoolean(com.lansalor.orientation.R.bool.isTablet);
    }

    /**
     * Small tablets: smallest width from 600 up to 720 dp.
     */
    public boolean is7Inch() {
        int smallestWidth = getResources().getConfiguration().smallestScreenWidthDp;
        // The bounds are in dp: 600 and 719 count, while 720 and 480 do not.
        return smallestWidth >= 600 && smallestWidth < 720;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPhonePortrait() {
        // True only when the device is neither a tablet nor a small tablet and is not in
        // landscape.
        return !isTablet() && !is7Inch() && !isLandscape();
    }

    /**
     * The placeholder shown before a camera image is loaded; a new drawable on each call.
     */
    public Drawable getDefaultDrawable() {
        return ContextCompat.getDrawable(this, com.lansalor.commonresources.R.drawable.ic_video_content_placeholder_with_recrtangle_background);
    }

    /**
     * Tags the view for UI automation with the prefix and the camera's display order.
     */
    public void makeTag(View view, Prefix prefix, int order) {
        // The view's content description becomes the prefix name, an underscore and the order, as
        // set by the QA helper.
        QaAutomationUtilsKt.setContentDescriptionForQa(view, prefix.name() + "_" + order);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Device and application
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The version from the package, or the build's version when the package has none.
     */
    public String getApplicationVersionName() {
        try {
            // Flag 0 is enough, because only the version name is read.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo.versionName != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ArloLog.w(TAG, "Package info not found", e);
        }
        // Reached when the package has no version name or when the lookup throws
        // NameNotFoundException.
        return new AppBuildConfigProviderImpl().getVersionName();
    }

    /**
     * Positive when the first version is newer, negative when older, 0 when equal or not
     * comparable.
     */
    public int compareVersions(String version1, String version2) {
        // Comparison rules are those of compareAppVersions.
        return VersionUtilsKtKt.compareAppVersions(version1, version2);
    }

    /**
     * The most detailed level that loggers pass on: everything while logging is enabled, info and
     * above otherwise, as the base loggers are set up in onCreate.
     */
    public int getLogLevel() {
        // Matches the level onCreate gives the base loggers, but reads the feature flag again on
        // every call.
        return FeatureAvailability.isLoggingEnabled() ? ArloLog.VERBOSE_LEVEL : ArloLog.INFO_LEVEL;
    }

    public boolean isDebug() {
        // The flag is a bit in the manifest's application flags and is set for debuggable builds.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A string from the manifest's application meta-data; null when absent.
     */
    public String getMetadata(String key) {
        try {
            // Without GET_META_DATA the metaData bundle is not filled in and would read as null.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString also returns null when the key holds a value that is not a string.
            return applicationInfo.metaData != null ? applicationInfo.metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            ArloLog.w(TAG, "Application info not found", e);
            return null;
        }
    }

    /**
     * The name the user gave the phone, or its maker and model.
     */
    public String getDeviceName() {
        String name = null;
        // The user-set device name is available from API 25; older systems and an empty name fall
        // back to maker and model joined by a space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            name = Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        if (TextUtils.isEmpty(name)) {
            name = Build.MANUFACTURER + " " + Build.MODEL;
        }
        return name;
    }

    /**
     * The SSID of the connected Wi-Fi network without quotes; null when not connected.
     */
    public String getWifiNetworkSSID() {
        // The Wi-Fi service is taken from the application context, so no activity is held.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        String ssid = wifiInfo != null ? wifiInfo.getSSID() : null;
        // The system reports UNKNOWN_SSID when there is no network or the SSID cannot be read, and
        // this is turned into null as well.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        // Names the system returns in quotes are unquoted, e.g. "\"Home\"" becomes Home; the
        // length check keeps a lone quote from reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @SuppressWarnings("deprecation")
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // No upper limit on the list; from Android 8 the system lists only the caller's own
        // services.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            // Services are matched by fully qualified class name.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Offers the system dialog that fixes missing or outdated Google Play services, once.
     */
    public void checkGooglePlayServicesAvailableAndShowDialog(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        // Nothing is shown when services are present or when the user cannot fix the problem.
        if (result == ConnectionResult.SUCCESS || !availability.isUserResolvableError(result)) {
            return;
        }
        // The preference is turned off only after a dialog was actually shown, so a null dialog
        // leaves it on for a later try.
        if (PreferencesManagerProvider.getPreferencesManager().isResolveGooglePlayServicesRequired()) {
            Dialog dialog = availability.getErrorDialog(activity, result, GOOGLE_PLAY_SERVICES_RESOLUTION_REQUEST);
            if (dialog != null) {
                dialog.show();
                PreferencesManagerProvider.getPreferencesManager().setResolveGooglePlayServicesRequired(false);
            }
        }
    }

    public void cancelNotification(int notificationId) {
        // Cancels a notification posted with this id and no tag.
        NotificationManagerCompat.from(this).cancel(notificationId);
    }

    /**
     * Tells the model's listeners when the UI has been hidden. Returns true when the system is
     * about to end the process, so an activity can finish itself.
     */
    public boolean TrimMemoryCheck(int level) {
        // Levels at or above UI_HIDDEN, 20, include the background levels: level 40 notifies and
        // returns false, while level 80, TRIM_MEMORY_COMPLETE, notifies and returns true.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            VuezoneModel.notifyTrimMemoryUIHidden();
        }
        return level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE;
    }
}
