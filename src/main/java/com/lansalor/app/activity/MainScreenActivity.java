/*
 * Runs the app's home screen. It builds a tab strip with Cameras and Library tabs, and refreshTabs
 * inserts a Modes tab at position 0 whenever devices are ready and modes can be displayed.
 * Incoming intents are routed to tab selection, dialogs or other activities: push notifications,
 * smart-alert feedback, deep links, geofencing permission requests and open-library or open-modes
 * flags. Tab positions are cached in index fields that refreshTabs recomputes, and back handling,
 * getCurrentTabType and onNewIntent all compare the selected position against them. Data-model
 * events refresh the tabs on the UI thread, start the geofencing flow once, re-check trial dialogs
 * and re-check location permission. Lifecycle callbacks start and stop the mute watcher, log a
 * notification open once per delivered intent, and on a fresh start show the fingerprint
 * onboarding, the light tutorial or the main-menu event.
 */
package com.lansalor.app.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.account.Account;
import com.lansalor.app.account.UserAccountManager;
import com.lansalor.app.arlosmart.ArloSmartModel;
import com.lansalor.app.arlosmart.dialog.TrialExpirationDialogsController;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.mute.MuteConfiguration;
import com.lansalor.app.arlosmart.mute.MuteNotificationTimeWatcher;
import com.lansalor.app.arlosmart.utils.EngagementsPendingPredicate;
import com.lansalor.app.automation.ModeDisplayChecker;
import com.lansalor.app.camera.HistoryAdapter;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.camera.LibFilterFactory;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.fragment.CameraViewFragment;
import com.lansalor.app.geofencing.GeofencingActivity;
import com.lansalor.app.geofencing.util.GeofencingFlowCriteria;
import com.lansalor.app.library.LibraryNewFragment;
import com.lansalor.app.library.data.compose.Source;
import com.lansalor.app.library.domain.SetLibrarySourceInteractor;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.modes.BaseLocation;
import com.lansalor.app.modes.ILocationItemClicked;
import com.lansalor.app.modes.IModeWizardContainer;
import com.lansalor.app.modes.ModeTabFragment;
import com.lansalor.app.modes.ModeViewFragment;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.settings.IFragmentFlowListener;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.userdevices.SettingsDeviceVisibilityPredicate;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.app.setup.SetupBaseFragment;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.smartanalytics.ArloDevicePushNotification;
import com.lansalor.app.smartanalytics.ArloSmartDialog;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.DataModelEventClass;
import com.lansalor.app.utils.Dialer;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.SwrveUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.app.utils.tabs.TabLayoutFragmentListener;
import com.lansalor.app.utils.tabs.TabListener;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.app.widget.light.LightTutorialDialog;
import com.lansalor.app.widget.notification.MuteNotificationBanner;
import com.lansalor.app.widget.notification.MuteNotificationController;
import com.lansalor.commonaccount.CommonAccountManager;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Forwards the mode-wizard, fragment-flow and location-click callbacks to the fragment owned by
 * modeTabListener. isMainFrameSplittable answers the split-screen query with false.
 */
public class MainScreenActivity extends LibraryBaseActivity
        implements ComponentCallbacks2,
                   IModeWizardContainer,
                   IFragmentFlowListener,
                   ILocationItemClicked,
                   LibFilter.OnFilterUpdateListener,
                   HistoryAdapter.OnSelectionChangeListener,
                   SplitScreenConfigurable {

    public static final String TAG = MainScreenActivity.class.getName();

    /**
     * Each listener creates and holds the fragment for its tab under the given tag inside
     * R.id.tabcontent. Several methods below guard getFragmentInstance() against null before
     * casting it.
     */
    private TabListener<LibraryNewFragment> libTabListener = null;
    private TabListener<CameraViewFragment> cameraTabListener = null;
    private TabListener<ModeTabFragment> modeTabListener = null;

    /**
     * Current tab positions, with -1 meaning the tab is absent. modesIndex stays -1 until
     * refreshTabs inserts the Modes tab. Example: without Modes, Cameras is 0 and Library is 1;
     * after insertion Modes is 0, Cameras is 1 and Library is 2, which is why refreshTabs re-reads
     * all three.
     */
    private int libIndex = -1;
    private int cameraIndex = -1;
    private int modesIndex = -1;

    /**
     * Set in onCreate and onResume and cleared in onPause; onTrimMemory finishes the activity only
     * while this is true.
     */
    private boolean m_bActivityRunning = false;
    /**
     * Stops the light tutorial from being opened a second time while it is up; the dialog's
     * dismiss listener clears it.
     */
    private boolean isLightTutorialDisplayed = false;

    /**
     * Intent extra key whose int value picks the smart-notification action: 1 focuses and streams
     * a camera, 2 opens the feedback dialog, and 0 (extra absent) does nothing.
     */
    public static final String ARLO_SMART_ACTION = "com.lansalor.app.ARLO_SMART_ACTION";
    public static final int ARLO_SMART_ACTION_FOCUS_CAMERA = 1;
    public static final int ARLO_SMART_ACTION_FEEDBACK = 2;

    /**
     * Both flags are read from the launch extras in onCreate. bShouldOpenModes is reset to false
     * the first time refreshTabs inserts the Modes tab and selects it.
     */
    private boolean bShouldOpenLibrary = false;
    private boolean bShouldOpenModes = false;

    /**
     * Tab position restored from saved state, or -1 when there is none; refreshTabs prefers it
     * over the live selection when applying its first-tab rule.
     */
    private int mSavedTabIndex = -1;
    /**
     * When non-null, its allowBackPressed() can stop back presses from being forwarded to the
     * Modes tab fragment.
     */
    private SetupBaseFragment fCurrentFragment = null;

    private boolean modifiedFlag = false;
    /**
     * True only after a fresh create. It makes the first onResume skip refreshTabs, which onCreate
     * has just run, and is cleared at the end of every onResume.
     */
    private boolean isStartingApp = false;
    private ActionBar aBar;

    private FingerprintManager mFingerprintManager;
    /**
     * True while the fingerprint onboarding dialog is on screen; either of its buttons clears it.
     */
    private boolean bFingerprintOnboardingIsDisplayed = false;

    /**
     * isGeofencingPermissionRequested comes from the REQUEST_PERMISSION_GEOFENCING extra and is
     * consumed by checkGeofencingPermission. isGeofencingPermissionShown blocks a second
     * permission request until the dialog's dismiss callback clears it.
     */
    private boolean isGeofencingPermissionRequested = false;
    private boolean isGeofencingPermissionShown = false;
    /**
     * Set by onCreate and onNewIntent so that onResume logs the notification-open event once per
     * delivered intent rather than on every resume.
     */
    boolean shouldHandleIntentOnResume = false;
    /**
     * Dialog handle captured when the permission dialog appears, so a later check can dismiss it
     * once permission is no longer missing.
     */
    private DialogInterface geofencingPermissionDialog;
    /**
     * Keeps startGeofencingFlow to a single run per activity instance, whichever data-model event
     * triggers it first.
     */
    private boolean isGeofencingFlowStarted =  false;

    /**
     * Supplied by a fragment through the setter; the siren and multiple-action menu items do
     * nothing while it is null.
     */
    private SmartActionsLayoutListener smartActionsLayoutListener = null;

    /**
     * Reads the launch flags and wires the mute banner when an account exists. It then styles the
     * action bar and builds the Cameras and Library tabs, letting refreshTabs add Modes. Last, it
     * selects the initial tab and processes the smart-action and deeplink extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before any other work, so onTrimMemory treats the activity as running from creation
        // onward.
        m_bActivityRunning = true;
        super.onCreate(savedInstanceState);
        AppSingleton.startAppsee();

        shouldHandleIntentOnResume = true;

        if (MainScreenActivity.this.getIntent().getExtras() != null) {
            // Either the push-message extra or the OPEN_LIBRARY extra that startLibrary sets
            // requests the Library tab.
            bShouldOpenLibrary = MainScreenActivity.this.getIntent().getExtras().getBoolean(
                    "com.lansalor.app.PUSH_MESSAGE_OPEN_LIBRARY", false) || MainScreenActivity.this.getIntent().getExtras().getBoolean(
                    "com.netgear.android.OPEN_LIBRARY", false);
            bShouldOpenModes = MainScreenActivity.this.getIntent().getExtras().getBoolean(
                    "com.lansalor.app.PUSH_MESSAGE_OPEN_MODES", false);
            MainScreenActivity.this.getIntent().getExtras().getBoolean("com.lansalor.app.START_ADD_DEVICE_FLOW", false);
        }

        // The request is only recorded here; checkGeofencingPermission, called from onResume, acts
        // on it.
        if (getIntent().getBooleanExtra("com.lansalor.app.REQUEST_PERMISSION_GEOFENCING", false)) {
            isGeofencingPermissionRequested = true;
        }

        setContentView(R.layout.activity_main_screen);
        // The saved tab index is read before the tabs are built; the session-start work runs once
        // after the tabs are built.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedTabIndex")) {
            mSavedTabIndex = savedInstanceState.getInt("selectedTabIndex");
        }

        Account account = Account.current();
        // Without a current account, muteController and muteTimeWatcher stay null, and onStart,
        // onStop and setFullscreen skip them.
        if (account != null) {
            MuteNotificationBanner bannerView = findViewById(R.id.mute_notification_banner);
            bannerView.setOnClickListener(v -> {
                Intent intent = new Intent(this, SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_MUTE_NOTIFICATIONS);
                startActivity(intent);
            });
            MuteConfiguration muteConfiguration = account.getMuteConfiguration();
            muteController = new MuteNotificationController(muteConfiguration, bannerView);
            // The watcher's callback redraws the banner each time it reports a time change, so the
            // banner follows the mute window without user action.
            muteTimeWatcher = new MuteNotificationTimeWatcher(muteConfiguration, (config, time) -> muteController.refresh());
        }

        aBar = getSupportActionBar();
        aBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.arlo_light_gray_section)));
        aBar.setElevation(0);
        aBar.setDisplayShowTitleEnabled(false);
        aBar.setDisplayUseLogoEnabled(true);
        aBar.setDisplayShowHomeEnabled(true);
        aBar.setIcon(R.drawable.img_header_arlologo);

        tabLayout = findViewById(R.id.main_screen_tab_layout);
        tabLayout.setBackgroundResource(R.color.arlo_light_gray_section);
        // The elevation constant is in dp and is converted to pixels for this display.
        tabLayout.setElevation(PixelUtil.dpToPx(this, TAB_LAYOUT_ELEVATION_DP));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // A single TabLayoutFragmentListener receives all selection events and dispatches each one
        // to the TabListener registered for that tab with setTabListener.
        tabLayoutListener = new TabLayoutFragmentListener(getSupportFragmentManager());
        tabLayout.addOnTabSelectedListener(tabLayoutListener);

        // Created up front but attached to a tab only when refreshTabs decides that Modes should
        // be shown.
        modeTabListener = new TabListener<ModeTabFragment>(this,
                ModeTabFragment.class.getSimpleName(), ModeTabFragment.class, R.id.tabcontent);

        tabCamera = tabLayout.newTab();
        tabCamera.setText(getString(R.string.navigation_label_cameras));

        // This subclass shows the multiple-action controls whenever Cameras is selected or
        // reselected, and hides them when another tab takes over.
        cameraTabListener = new TabListener<CameraViewFragment>(this,
                CameraViewFragment.class.getSimpleName(), CameraViewFragment.class, R.id.tabcontent) {
            @Override
            public void onTabSelected(TabLayout.Tab tab, FragmentTransaction ft) {
                super.onTabSelected(tab, ft);
                MainScreenActivity.this.onShowMultipleAction();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab, FragmentTransaction ft) {
                super.onTabUnselected(tab, ft);
                MainScreenActivity.this.onHideMultipleAction();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab, FragmentTransaction ft) {
                super.onTabReselected(tab, ft);
                MainScreenActivity.this.onShowMultipleAction();
            }
        };
        tabLayoutListener.setTabListener(tabCamera, cameraTabListener);
        tabLayout.addTab(tabCamera);
        // Provisional position: refreshTabs recomputes it after possibly inserting Modes ahead of
        // this tab.
        cameraIndex = tabCamera.getPosition();
        createCustomTextViewForTab(tabCamera, getString(R.string.navigation_label_cameras));

        tabLibrary = tabLayout.newTab();
        tabLibrary.setText(getString(R.string.navigation_label_library));
        // While Library is selected the filter control is shown; leaving the tab hides it.
        libTabListener = new TabListener<LibraryNewFragment>(this, LibraryNewFragment.TAG,
                LibraryNewFragment.class, R.id.tabcontent) {
            @Override
            public void onTabSelected(TabLayout.Tab tab, FragmentTransaction ft) {
                super.onTabSelected(tab, ft);
                MainScreenActivity.this.onShowFilter();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab, FragmentTransaction ft) {
                super.onTabUnselected(tab, ft);
                MainScreenActivity.this.onHideFilter();
            }
        };
        tabLayoutListener.setTabListener(tabLibrary, libTabListener);
        tabLayout.addTab(tabLibrary);
        libIndex = tabLibrary.getPosition();
        createCustomTextViewForTab(tabLibrary, getString(R.string.navigation_label_library));


        // Adds the Modes tab when allowed and recomputes cameraIndex and libIndex, so the explicit
        // selection below uses the final positions.
        refreshTabs();

        // Session-start restore and the fingerprint/tutorial chain run only on a fresh create, not
        // when the activity is rebuilt from saved state.
        if (savedInstanceState == null) {
            isStartingApp = true;
            AppSingleton.getInstance().restoreDataOnSessionStart();
            checkAndShowFingerprintID();
        } else {
            if (savedInstanceState.containsKey("selectedTabIndex"))
                mSavedTabIndex = savedInstanceState.getInt("selectedTabIndex");
        }

        // This selection runs after refreshTabs, so it overrides whatever tab refreshTabs
        // re-selected.
        if (bShouldOpenLibrary) {
            ArloLog.d(TAG, "APD - setTab to libraryTab in onCreate", true);
            tabLibrary.select();
        } else {
            ArloLog.d(TAG, "APD - setTab to cameraTab in onCreate", true);
            tabCamera.select();
        }

        // getMemoryClass reports the per-app heap budget in megabytes, and maxMemory is converted
        // from bytes to MB; both values are only logged.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClassInBytes = am.getMemoryClass();
        ArloLog.d(TAG, "memory Class (should use):" + Integer.toString(memoryClassInBytes), true);
        long maxMemory = Runtime.getRuntime().maxMemory();
        ArloLog.d(TAG, "Memory Maximum MB (allowed to use):" + Long.toString(maxMemory / (1024 * 1024)), true);

        // Feedback and deeplink extras are handled on every create. For action 1, the camera id is
        // stored for the camera fragment to read through getFocusCameraUniqueId.
        checkArloSmartFeedbackIntent(getIntent());
        checkArloDeeplinkIntent(getIntent());
        if (getIntent().getIntExtra(ARLO_SMART_ACTION, 0) == ARLO_SMART_ACTION_FOCUS_CAMERA) {
            ArloDevicePushNotification notification = (ArloDevicePushNotification) getIntent().getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION");
            mFocusCameraUniqueId = notification.getUniqueId();
        }

        AppSingleton.getInstance().checkGooglePlayServicesAvailableAndShowDialog(this);

        // onStart calls this controller on every start, and handleDataModelChange calls it again
        // after subscription or smart-feature changes.
        trialExpirationDialogsController = new TrialExpirationDialogsController(this);
    }

    private MuteNotificationController muteController;
    private MuteNotificationTimeWatcher muteTimeWatcher;

    private TrialExpirationDialogsController trialExpirationDialogsController;

    private static final int TAB_LAYOUT_ELEVATION_DP = 5;
    /**
     * Parameter types of the View(Context, AttributeSet) constructor, used to build menu item
     * views by reflection in onCreateOptionsMenu.
     */
    static final Class<?>[] constructorSignature = new Class[]{Context.class, AttributeSet.class};

    private TabLayout tabLayout;
    private TabLayout.Tab tabCamera;
    private TabLayout.Tab tabLibrary;
    private TabLayout.Tab tabMode;
    /**
     * Holds the custom text view of the Modes tab; refreshTabs replaces it each time it re-creates
     * that tab.
     */
    public View vModesTab;

    private TabLayoutFragmentListener tabLayoutListener;

    /**
     * Unique id of the camera named by a focus-camera notification, kept until replaced through
     * the setter or a newer intent.
     */
    private String mFocusCameraUniqueId;

    /**
     * setIntent keeps getIntent() pointing at the newest intent, which onResume, the should/reset
     * helpers and checkArloSmartFeedbackIntent all read.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        shouldHandleIntentOnResume = true;

        // These branches are exclusive: an intent carrying the geofencing flag skips the
        // focus-camera handling.
        if (intent.getBooleanExtra("com.lansalor.app.REQUEST_PERMISSION_GEOFENCING", false)) {
            isGeofencingPermissionRequested = true;
        } else if (intent.getIntExtra(ARLO_SMART_ACTION, 0) == ARLO_SMART_ACTION_FOCUS_CAMERA) {
            ArloDevicePushNotification notification = (ArloDevicePushNotification) intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION");
            mFocusCameraUniqueId = notification.getUniqueId();
            // When Cameras is not selected, the code only switches tabs and the stored id waits
            // for the fragment. When Cameras is already showing, the live fragment collapses its
            // smart actions and streams the camera at once.
            if (cameraIndex != tabLayout.getSelectedTabPosition()) {
                tabCamera.select();
            } else if (cameraTabListener.getFragmentInstance() != null) {
                CameraViewFragment cameraVew = (CameraViewFragment) cameraTabListener.getFragmentInstance();
                cameraVew.updateSmartActionsLayout(false);
                cameraVew.focusAndStreamCamera(mFocusCameraUniqueId);
            }
        }

        checkArloSmartFeedbackIntent(intent);
        checkArloDeeplinkIntent(intent);
    }

    /**
     * For action 2, opens the smart-alert feedback dialog for the notified recording and cancels
     * the system notification by its id. The notification is read from getIntent(); both callers
     * pass the current intent, because onNewIntent calls setIntent first.
     */
    private void checkArloSmartFeedbackIntent(Intent intent) {
        if (intent.getIntExtra(ARLO_SMART_ACTION, 0) == ARLO_SMART_ACTION_FEEDBACK) {
            ArloDevicePushNotification notification = (ArloDevicePushNotification) getIntent().getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION");
            // notification with smart alert
            if (notification != null) {
                ArloSmartDialog smartDialog = ArloSmartDialog.newInstance(new DayRecordingItem(notification.getUniqueId(), notification.getUtcCreatedDate(), notification.getCreatedDate(), notification.getUnsureAnalyticsObject(), notification.getThumbnailUrl(), notification.getSmartRegion()));
                smartDialog.show(getSupportFragmentManager(), "ARLO_SMART");
                AppSingleton.getInstance().cancelNotification(notification.getNotificationId());
            }
        }
    }

    /**
     * Returns true whenever the deeplink extra is present, even when its value matches no case or
     * nothing is started; the callers in this class ignore the result.
     */
    private boolean checkArloDeeplinkIntent(Intent intent) {

        if (intent.hasExtra("com.lansalor.app.DEEPLINK_ARLO")) {

            String arloDeeplink = intent.getStringExtra("com.lansalor.app.DEEPLINK_ARLO");
            switch(arloDeeplink) {
                case "simActivationATT":
                    // The SIM activation link starts setup fast-forwarded to that onboarding and
                    // passes the stored ICCID in a bundle; with no stored ICCID nothing is
                    // launched.
                    String iccid = PreferencesManagerProvider.getPreferencesManager().getAtntSetupIccid();

                    if(iccid != null) {
                        Bundle bundle = new Bundle(1);
                        bundle.putString("com.lansalor.app.ICCID", iccid);
                        startActivity(SetupActivity.fastForward(com.lansalor.app.setupnew.flow.rules.FastForward.ATNT_ONBOARDING, this, bundle));
                    }
                    break;
            }

            return true;
        }

        return false;
    }

    /**
     * Consumes the registration-success flag by removing it from the intent, so a repeated check
     * returns false, and starts the add-device flow in account-creation mode.
     */
    private boolean checkFromRegistrationIntent(Intent intent) {

        if(intent.getBooleanExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS", false)) {
            intent.removeExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS");
            startAddDeviceFlow(true);
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        ArloLog.d(TAG, "=============== OnPause MainScreenActivity =============", true);
        m_bActivityRunning = false;
        super.onPause();
    }

    /**
     * Logs a User_Engagement notification-action event whose action type is the given value.
     */
    private void logNotificationAction(EventProperties.EventPropertyValue value) {
        EventProperties properties = new EventProperties();
        properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Action_Type, value);
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Notification_Action_Invoked, properties);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared first so later resumes with the same intent do not log the open
        // event again.
        if (shouldHandleIntentOnResume) {
            shouldHandleIntentOnResume = false;

            // A normal notification takes precedence; the smart notification is logged only when
            // no normal one is attached.
            if (getIntent().getSerializableExtra("com.lansalor.app.ARLO_NORMAL_NOTIFICATION") != null) {
                AppSingleton.getLogger().logNotificationOpenedEvent(LoggingCategory.User_Engagement,
                        (ArloDevicePushNotification) getIntent().getSerializableExtra("com.lansalor.app.ARLO_NORMAL_NOTIFICATION"));
            } else if (getIntent().getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") != null) {
                AppSingleton.getLogger().logNotificationOpenedEvent(LoggingCategory.User_Engagement,
                        (ArloDevicePushNotification) getIntent().getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION"));
            }
        }

        // If the data model fails its integrity check, the rest of resume is skipped: action
        // logging, tab refresh, network reset and the geofencing check.
        if(!VuezoneModel.CheckDataModelIntegrity(this)) {
            return;
        }

        // log the predefined notification-based actions
        if (getIntent().hasExtra("com.lansalor.app.START_E911")) {
            // The extras are tested in the order E911, call-a-friend, alarm, and only the first
            // match is logged. They stay on the intent until the reset methods remove them, so
            // each resume before that logs again.
            logNotificationAction(EventProperties.EventPropertyValue.E_911);
        } else if (getIntent().hasExtra("com.lansalor.app.START_CALL_A_FRIEND")) {
            logNotificationAction(EventProperties.EventPropertyValue.Call_A_Friend);
        } else if (getIntent().hasExtra("com.lansalor.app.START_ALARM")) {
            logNotificationAction(EventProperties.EventPropertyValue.Alarm);
        }

        int position = tabLayout.getSelectedTabPosition();
        ArloLog.d(TAG,
                "=============== onResume MainScreenActivity 1 ============= position:"
                        + position, true);

        // Restores the running flag that onPause cleared.
        if (! m_bActivityRunning) {
            ArloLog.d(TAG, "=============== onResume MainScreenActivity 2 =============", true);
            m_bActivityRunning = true;
        }
        // Skipped on the first resume after a fresh create, because onCreate has just run
        // refreshTabs.
        if (!isStartingApp)
            refreshTabs();
        NetworkUtils.getInstance().resetNetworkPreference();
        isStartingApp = false;
        // Re-evaluated on each resume, since location permission can be changed in system settings
        // while the activity is in the background.
        checkGeofencingPermission();
    }

    /**
     * Posts a detach followed by an attach of the fragment to the main looper, which rebuilds its
     * view. Any failure, such as committing after state has been saved, is logged and swallowed.
     */
    private void updateFragment(final Fragment fragmented) {
        Handler h = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            public void run() {
                try {
                    getSupportFragmentManager().beginTransaction().detach(fragmented).attach(
                            fragmented).commit();
                } catch (Throwable thr) {
                    ArloLog.d(TAG,
                            "updateFragment Failed in MainScreenActivity but Caught", true);
                    thr.printStackTrace();
                }
            }
        };
        h.post(r);
    }

    /**
     * Any exception thrown while saving state is logged rather than propagated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            outState.putInt("selectedTabIndex", getSupportActionBar().getSelectedNavigationIndex());
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception in onSaveInstanceState(): " + e.getMessage(), true);
        }
    }

    /**
     * Depth-first flattening of a view tree that returns only leaf views; nested ViewGroups are
     * searched but not included. Example: a layout holding a TextView and a LinearLayout with two
     * ImageViews yields three views.
     */
    public List<View> getAllChildren(ViewGroup v) {
        List<View> allChildren = new ArrayList<>();

        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof ViewGroup) {
                allChildren.addAll(getAllChildren((ViewGroup) child));
            } else {
                allChildren.add(child);
            }
        }
        return allChildren;
    }

    /**
     * The Settings title gets an orange trailing bullet whenever something needs attention. That
     * covers an expired friend library, an unconfirmed email, incomplete service setup, a pending
     * engagement, or any settings-visible device with an update available.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        boolean result = super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.action_settings);
        if (item != null) {
            if (!AppSingleton.getInstance().getFriendLibrary().hasExpired() && VuezoneModel.getEmailIsConfirmed() && isAllServicesSetUp()
                    && !new EngagementsPendingPredicate().test()
                    && !DeviceUtils.getInstance().getDevicesWithUpdateAvailable().anyMatch(new SettingsDeviceVisibilityPredicate()))
                item.setTitle(getString(R.string.settings_label_title));
            else
                item.setTitle(new SpannableString(Html.fromHtml("<font color=\"#FFA500\">" + getString(R.string.settings_label_title) + " &bull;</font>")));
        }

        return result;
    }

    /**
     * Returns false when there is no current service plan. It also returns false when CALL_FRIEND
     * is pending on a phone-capable device but no friend contacts are stored, or when the plan is
     * E911 and no owned emergency location exists.
     */
    private boolean isAllServicesSetUp() {

        ArloSmartModel model = VuezoneModel.getArloSmart();
        // True when the smart model lists CALL_FRIEND among its pending engagements.
        boolean isOwnedServicePlansContainsE911 = model != null && model.getEngagementsPending() != null && model.getEngagementsPending().has(Engagement.CALL_FRIEND);

        boolean hasCPaasFeature = isOwnedServicePlansContainsE911 && Dialer.hasTelephonyFeature(this);
        // Defaults to true, so the contact check only counts when the call-friend engagement is
        // pending and the device has telephony.
        boolean hasFriendsContacts = true;
        if (hasCPaasFeature) {
            // The controller is closed right after the read, so the database is not held open.
            DatabaseModelController databaseController = new DatabaseModelController();
            List<FriendContact> friendContacts = databaseController.getFriendsContacts();
            hasFriendsContacts = friendContacts != null && !friendContacts.isEmpty();
            databaseController.CloseDatabase();
        }

        // Likewise true unless the current plan is E911.
        boolean isEmergencyLocationExists = true;
        if (VuezoneModel.getCurrentServicePlan() != null) {
            if (VuezoneModel.getCurrentServicePlan().isE911()) {
                isEmergencyLocationExists = !E911LocationStorage.getInstance().getOwnedEmergencyLocations().isEmpty();
            }
        }
        return hasFriendsContacts && VuezoneModel.getCurrentServicePlan() != null &&
                (!VuezoneModel.getCurrentServicePlan().isE911() || isEmergencyLocationExists);
    }

    /**
     * A LayoutInflater accepts only one factory, hence the null check. The installed factory
     * builds menu list item views by reflection and switches their text to the app's regular
     * typeface.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (getLayoutInflater() != null && getLayoutInflater().getFactory() == null) {

            getLayoutInflater().setFactory(new LayoutInflater.Factory() {
                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {

                    // Only the internal overflow-menu item view is intercepted; returning null for
                    // every other name lets the inflater create those views normally.
                    if (name.equalsIgnoreCase("com.android.internal.view.menu.ListMenuItemView")) {
                        try { // create the menu item view by reflection
                            final ViewGroup view;
                            Class<? extends ViewGroup> clazz = context.getClassLoader().loadClass(name)
                                    .asSubclass(ViewGroup.class);
                            Constructor<? extends ViewGroup> constructor = clazz.getConstructor(constructorSignature);
                            view = constructor.newInstance(context, attrs);

                            // The typeface pass is posted because the item's child views are added
                            // only after this view is returned to the inflater.
                            Handler main = new Handler();
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        List<View> views = getAllChildren(view);

                                        for (int i = 0; i < views.size(); i++) {
                                            View child = views.get(i);
                                            if (child instanceof TextView) {
                                                TextView tv = (TextView) child;
                                                Typeface fonted = AppTypeface.REGULAR;
                                                tv.setTypeface(fonted);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ArloLog.i(TAG, "Caught Exception!", ex, true);
                                    }
                                }
                            });

                            return view;
                        } catch (Throwable thr) {
                            thr.printStackTrace();
                            return null;
                        }
                    }
                    return null;
                }
            });
        }

        // Returning true lets the menu be shown.
        return true;
    }

    /**
     * Asks the Modes tab fragment to reset through onSettingsClicked before Settings opens; does
     * nothing while that tab has no fragment.
     */
    public void clearModesBackStack() {
        if (modeTabListener != null && modeTabListener.getFragmentInstance() != null) {
            ((ModeTabFragment) modeTabListener.getFragmentInstance()).onSettingsClicked();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_settings) {
            // The Modes tab is reset before Settings is launched.
            clearModesBackStack();
            Intent intent = new Intent(this, SettingsFragmentsActivity.class);
            startActivityForResult(intent, 547);
            return true;
        }

        // Logout only shows a confirmation here; the actual logout runs in its positive callback.
        if (item.getItemId() == R.id.action_logout) {
            AppSingleton.getInstance().sendEventGA("Logout", "Logout", null);
            showLogoutConfirmationDialog(item.getItemId());
            return true;
        }

        // Both items call the same panel callback, with false for the sound-siren item and true
        // for the multiple-action item.
        if (item.getItemId() == R.id.action_sound_siren) {
            if (smartActionsLayoutListener != null) {
                smartActionsLayoutListener.onDisplaySoundSirenPanel(false);
            }
            return true;
        }

        if (item.getItemId() == R.id.action_multiple) {
            if (smartActionsLayoutListener != null) {
                smartActionsLayoutListener.onDisplaySoundSirenPanel(true);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On confirm, logs out of the common account manager and shows a wait dialog. It then logs out
     * the user account, and whatever that call reports, it hides the wait dialog and goes to login
     * with the menu item id. Failures to show the dialog are logged.
     */
    public void showLogoutConfirmationDialog(final int itemId) {
        try {
            Alert alert = new Alert(this, Alert.ALERT_TYPE.CONFIRM);
            alert.show(null, getString(R.string.login_logout_conf_dialog_message), (dialog, which) -> {
                CommonAccountManager.getInstance().logout();
                AppSingleton.getInstance().startWaitDialog(MainScreenActivity.this);
                UserAccountManager.getInstance().logout((success, errorCode, message) -> {
                    AppSingleton.getInstance().stopWaitDialog();
                    AppSingleton.getInstance().goLogin(itemId, null);
                });
            }, null);
        } catch (Throwable e) {
            ArloLog.e(TAG, "Error showing dialog ShowLogoutConfirmationDialog", true);
            if (e.getMessage() != null) {
                ArloLog.e(TAG, e.getMessage(), true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (aBar != null) {
            aBar.hide();
            aBar.show();
        }

        // The mute watcher runs only between onStart and onStop. The banner is refreshed right
        // away so it is current without waiting for a watcher tick.
        if (muteTimeWatcher != null) {
            muteTimeWatcher.start();
        }

        if (muteController != null) {
            muteController.refresh();
        }
        // The trial-expiration check runs on every start.
        trialExpirationDialogsController.checkAndShowTrialDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (muteTimeWatcher != null) {
            muteTimeWatcher.stop();
        }
    }

    /**
     * Returns RESULT_OK with the code in the RETURNED_DATA extra, setting it on the parent
     * activity when this one is embedded, then finishes.
     */
    @SuppressWarnings("unused")
    void finishViewAndReturnCode(int resultCode) {

        Intent intent = new Intent();
        intent.putExtra("com.lansalor.app.RETURNED_DATA", resultCode);
        if (getParent() == null)
            setResult(RESULT_OK, intent);
        else
            getParent().setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Only Library in selection mode hands back to the base class. On Cameras, back leaves full
     * screen if active; on Modes the tab fragment may consume it. Every other case moves the task
     * to the background, so the activity stays alive.
     */
    @Override
    public void onBackPressed() {

        if (tabLayout.getSelectedTabPosition() == cameraIndex) {
            CameraViewFragment cameraViewFragment = (CameraViewFragment) cameraTabListener.getFragmentInstance();
            if (cameraViewFragment.getIsFullScreen()) {
                cameraViewFragment.onFullscreenRequest(false, cameraViewFragment.getIdFullScreen());
            } else {
                moveTaskToBack(true);
            }
        } else if (tabLayout.getSelectedTabPosition() == modesIndex) {
            if (!fragmentOnBackPressed()) {
                moveTaskToBack(true);
            }
        } else if (tabLayout.getSelectedTabPosition() == libIndex && isSelectionMode) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * When the result code is 547 and the data carries LIB_FILTER set to true, the Library tab is
     * selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 547) {
            if (data != null && data.getBooleanExtra("com.lansalor.app.LIB_FILTER", false)) {
                tabLibrary.select();
            }
        }
    }

    /**
     * Uses a filter newly created by LibFilterFactory.
     */
    public void openLibraryPage(Source source) {
        openLibraryPage(source, new LibFilterFactory().create());
    }

    /**
     * Sets the global library filter and source, then selects Library. These steps are posted to
     * the main looper, so the method can be called from any thread; nothing happens while libIndex
     * is -1.
     */
    public void openLibraryPage(Source source, LibFilter libFilter) {
        if (libIndex == -1) {
            ArloLog.e(TAG, "Library page cannot be opened", true);
            return;
        }

        Handler h = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            public void run() {
                try {
                    AppSingleton.getInstance().setLibFilter(libFilter);
                    new SetLibrarySourceInteractor(source).execute();
                    tabLibrary.select();
                } catch (Throwable thr) {
                    ArloLog.e(TAG, "Unable to switch tabs", true);
                }
            }
        };
        h.post(r);
    }

    /**
     * AppSingleton decides from the trim level whether the activity should finish, and it finishes
     * only while the running flag is set.
     */
    @Override
    public void onTrimMemory(int level) {
        boolean shouldFinish = AppSingleton.getInstance().TrimMemoryCheck(level);
        if ((shouldFinish) && (m_bActivityRunning)) {
            finish();
        }
    }

    /**
     * Forwards to the Modes tab's current fragment, which must be a ModeViewFragment; a failed
     * cast or a missing fragment is logged rather than thrown.
     */
    @Override
    public void nextFragment(final SupportFragmentKlassBundle fragment) {
        try {
            if (modeTabListener != null) {
            	((ModeViewFragment)((ModeTabFragment) modeTabListener.getFragmentInstance()).getCurrentFragment()).nextFragment(fragment);
            }
        } catch (Exception ex) {
            ArloLog.e(TAG, "Exception in nextFragment. Message: " + ex.getMessage(), true);
        }
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    /**
     * Pops every entry, the first included, from the framework fragment manager's back stack; the
     * support fragment manager used by the tabs is separate.
     */
    @Override
    public void clearFragmentsBackStack() {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Returns true when the Modes tab fragment consumed back. It returns false when there is no
     * listener or fCurrentFragment refuses, which makes onBackPressed send the task to the
     * background.
     */
    public boolean fragmentOnBackPressed() {
        if ((modeTabListener != null) && (fCurrentFragment==null || fCurrentFragment.allowBackPressed())) {
            return ((ModeTabFragment) modeTabListener.getFragmentInstance()).onBackPressed();
        }
        return false;
    }

    /**
     * Passes the clicked location to the Modes tab fragment when one exists.
     */
    @Override
    public void onLocationClicked(BaseLocation location) {
        ModeTabFragment mtpdf;
        if (modeTabListener != null) {
            mtpdf = (ModeTabFragment) modeTabListener.getFragmentInstance();
            if (mtpdf != null) mtpdf.onLocationClicked(location);
        }
    }

    /**
     * Replaces the tab's default label with a single-line, centred, bold text view, with 10 dp
     * side margins on tablets. The returned view is what refreshTabs keeps as vModesTab.
     */
    public View createCustomTextViewForTab(TabLayout.Tab tab, String title) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if(AppSingleton.getInstance().isTablet()) {
            int margin = PixelUtil.dpToPx(this, 10);
            params.setMargins(margin,0,margin,0);
        } else {
            params.setMargins(0,0,0,0);
        }
        ArloTextView tv = new ArloTextView(this);
        tv.setText(title);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(AppTypeface.BOLD);
        // getDimensionPixelSize already yields pixels, so the unit is PX to avoid scaling a second
        // time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_medium));
        tv.setLayoutParams(params);
        tab.setCustomView(tv);
        return tv;
    }

    /**
     * This forwarder and the three after it do nothing until the Modes tab has a fragment.
     */
    public void setIdAddModeTransaction(int idAddModeTransaction) {
        if (modeTabListener != null && modeTabListener.getFragmentInstance() != null) {
            ((ModeTabFragment)modeTabListener.getFragmentInstance()).setIdAddModeTransaction(idAddModeTransaction);
        }
    }

    @Override
    public void onModeWizardFinished() {
        if (modeTabListener != null && modeTabListener.getFragmentInstance() != null) {
            ((ModeTabFragment)modeTabListener.getFragmentInstance()).onModeWizardFinished();
        }
    }

    public void setIdGeoModeTransaction(int idGeoModeTransaction) {
        if (modeTabListener != null && modeTabListener.getFragmentInstance() != null) {
            ((ModeTabFragment)modeTabListener.getFragmentInstance()).setIdGeoModeTransaction(idGeoModeTransaction);
        }
    }

    public void onGeoModeWizardFinished() {
        if (modeTabListener != null && modeTabListener.getFragmentInstance() != null) {
            ((ModeTabFragment)modeTabListener.getFragmentInstance()).onGeoModeWizardFinished();
        }
        // The editing geo-location is removed even when no Modes fragment exists.
        AppSingleton.getInstance().getGeoLocationManager().removeEditingGeoLocation();
    }


    /**
     * NONE also covers having no selection and a position that matches no cached index.
     */
    public enum TabType {
        NONE, MODE, CAMERA, LIBRARY
    }

    /**
     * Adds or removes the Modes tab at position 0 according to device readiness and mode
     * availability, recomputes the cached indices, then reselects a tab. The camera and library
     * listeners are inactive for the whole change and are switched back on at the end.
     */
    private void refreshTabs() {
        int tabsCount = tabLayout.getTabCount();
        // Prefers the saved index, otherwise the current selection; superSelectedTab is the tab
        // that was selected before any change.
        int position = mSavedTabIndex != -1 ? mSavedTabIndex : tabLayout.getSelectedTabPosition();
        TabLayout.Tab superSelectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());

        cameraTabListener.setActive(false);
        libTabListener.setActive(false);

        boolean isLocationModesAvailable = ModeDisplayChecker.canModeDisplayForLocations();
        boolean isLegacyModesAvailable = ModeDisplayChecker.canModeDisplayForLegacyBaseStations();
        boolean shouldDisplayModes = isLocationModesAvailable || isLegacyModesAvailable;

        if (DeviceUtils.getInstance().isDevicesReady() && shouldDisplayModes) {
            if (modesIndex == -1) {
                tabMode = tabLayout.newTab();
                tabMode.setText(getString(R.string.navigation_label_mode));
                tabLayoutListener.setTabListener(tabMode, modeTabListener);
                // Inserting at 0 shifts Cameras and Library right by one, which is why their
                // indices are recomputed below.
                tabLayout.addTab(tabMode, 0);
                modesIndex = tabMode.getPosition();

                vModesTab = createCustomTextViewForTab(tabMode, getString(R.string.navigation_label_mode));

                // A pending open-modes request is honoured only when the tab is newly inserted.
                // Setting position to -1 keeps the first-tab rule below from overriding that
                // choice.
                if (bShouldOpenModes) {
                    bShouldOpenModes = false;

                    //MODES TAB
                    superSelectedTab = tabMode;
                    position = -1;
                }
            }
        } else {
            // When modes can no longer be shown, an existing Modes tab is removed and its index
            // reset to -1.
            if (modesIndex != -1) {
                tabLayout.removeTab(tabMode);
                modesIndex = -1;
            }
        }

        cameraIndex = tabCamera.getPosition();
        libIndex = tabLibrary.getPosition();

        // When a tab was removed and the remembered position was 0, the tab now at 0 is selected
        // instead. Example: with 3 tabs and Modes selected, removing Modes leaves 2 tabs, and
        // Cameras, now at 0, is selected.
        if ((tabsCount > tabLayout.getTabCount()) && (position == 0)) {
            superSelectedTab = tabLayout.getTabAt(0);
        }

        if (superSelectedTab != null)
            superSelectedTab.select();

        cameraTabListener.setActive(true);
        libTabListener.setActive(true);
    }

    /**
     * Tab refresh is posted with runOnUiThread because it changes the tab views; the other
     * branches run on the calling thread.
     */
    @Override
    public void handleDataModelChange(EventObject event) {
        super.handleDataModelChange(event);

        DataModelEventClass dmec = (DataModelEventClass) event;

        if(dmec.getEventType() == DataModelEventClass.ChangeType.DEVICES_ADDED || dmec.getEventType() == DataModelEventClass.ChangeType.DEVICES_REFRESHED
                || dmec.getEventType() == DataModelEventClass.ChangeType.AUTOMATION_REFRESHED
                || dmec.getEventType() == DataModelEventClass.ChangeType.CAPABILITIES_REFRESHED) {

            MainScreenActivity activity = MainScreenActivity.this;
            runOnUiThread(() -> activity.refreshTabs());

            // After devices are added, geofencing onboarding starts only once the geo manager is
            // ready; the same flag keeps the MODE_CHANGE branch from starting it again.
            if(dmec.getEventType() == DataModelEventClass.ChangeType.DEVICES_ADDED) {
                if (AppSingleton.getInstance().getGeoLocationManager().isReady() && ! isGeofencingFlowStarted) {
                    isGeofencingFlowStarted = true;
                    startGeofencingFlow();
                }
            }

        } else if (dmec.getEventType() == DataModelEventClass.ChangeType.TRACKED_GEOLOCATIONS_CHANGE
                || dmec.getEventType() == DataModelEventClass.ChangeType.LOCATION_PERMISSION_CHANGED) {
            checkGeofencingPermission();
        } else if (dmec.getEventType() == DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE
                || dmec.getEventType() == DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED) {

            trialExpirationDialogsController.checkAndShowTrialDialog();
        } else if (dmec.getEventType() == DataModelEventClass.ChangeType.MODE_CHANGE && DeviceUtils.getInstance().isDevicesReady()
                && AppSingleton.getInstance().getGeoLocationManager().isReady() && ! isGeofencingFlowStarted) {
            isGeofencingFlowStarted = true;
            startGeofencingFlow();
        }
    }

    /**
     * Takes the first GeofencingFlowCriteria constant, in declaration order, whose isSuitable() is
     * true and opens GeofencingActivity with it; if none qualifies, nothing opens.
     */
    private void startGeofencingFlow() {
        Stream.of(GeofencingFlowCriteria.values())
          .filter(criteria -> criteria.isSuitable())
          .findFirst()
          .ifPresent(criteria -> runGeofencingActivity(criteria));
    }

    /**
     * The criterion travels as a serializable extra under typeOfCriteria.
     */
    private void runGeofencingActivity(GeofencingFlowCriteria criteria) {
        Intent intent = new Intent(this, GeofencingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeOfCriteria", criteria);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Location counts as denied only when geofencing tracks locations, the manager is active and
     * fine location is not granted. A dialog is requested when none is marked shown and location
     * is denied or was explicitly requested. If permission is no longer missing while a dialog is
     * marked shown, that dialog is dismissed.
     */
    private void checkGeofencingPermission() {
        boolean isLocationPermissionDenied = AppSingleton.getInstance().getGeoLocationManager().hasTrackedGeoLocations()
            && AppSingleton.getInstance().getGeoLocationManager().isActive()
            && !isPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION);

        if (!isGeofencingPermissionShown && (isLocationPermissionDenied || isGeofencingPermissionRequested)) {
            isGeofencingPermissionRequested = false;
            isGeofencingPermissionShown = true;
            // The explanation format string is filled with the labels of the location permission
            // group.
            String explanation = String.format(getString(R.string.a331329b6a889f9a3288e90c864713139),
                    getPermissionLabels(Manifest.permission_group.LOCATION));
            // The first callback keeps the dialog handle and notifies the geo manager. The second
            // resets the shown flag and the handle so a later check can ask again. Granting starts
            // the geo service, and denial does nothing further.
            requestPermissionsWithDialog(explanation, dialogInterface -> {
                geofencingPermissionDialog = dialogInterface;
                AppSingleton.getInstance().getGeoLocationManager().onLocationPermissionGranted();
            }, dialogInterface -> {
                isGeofencingPermissionShown = false;
                geofencingPermissionDialog = null;
            }, new RequestPermissionsCompatActivity.OnPermissionRequestListener() {
                @Override
                public void onPermissionsGranted() {
                    AppSingleton.getInstance().getGeoLocationManager().startService();
                }

                @Override
                public void onPermissionsDenied() {

                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (!isLocationPermissionDenied && isGeofencingPermissionShown) {
            if (geofencingPermissionDialog != null) {
                geofencingPermissionDialog.dismiss();
            }
        }
    }

    /**
     * Starts a user-initiated add-device flow rather than one from account creation.
     */
    public void startAddDeviceFlow() {
        startAddDeviceFlow(false);
    }

    /**
     * Waits for DeviceSupport to initialise, showing a wait dialog while loading and reporting
     * load failures as a UI error, then launches setup.
     */
    public void startAddDeviceFlow(final boolean isAccountCreation) {
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void onLoadStarted() {
                AppSingleton.getInstance().startWaitDialog(MainScreenActivity.this);
            }

            @Override
            public void onLoadFinished() {
                AppSingleton.getInstance().stopWaitDialog();
            }

            @Override
            public void onLoadFailed(String errorMessage) {
                VuezoneModel.reportUIError(null, errorMessage);
            }

            @Override
            public void run() {
                // The started-add-device flag is set only for a user-initiated add, not after
                // account creation.
                VuezoneModel.setStartedAddDevice(!isAccountCreation);
                Intent intent = new Intent(MainScreenActivity.this, SetupActivity.class);
                intent.putExtra(SetupActivity.FROM_ACCOUNT_CREATION, isAccountCreation);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears the show-onboarding preference before showing, so the prompt is offered only once,
     * even if the dialog is dismissed without pressing either button.
     */
    private void displayTouchIDOnBoardingAlert() {

        PreferencesManagerProvider.getPreferencesManager().setShowTouchIdOnboarding(false);
        final View touchIDDialogLayout = getLayoutInflater().inflate(R.layout.alert_dialog_touch_id_onboard_layout, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(touchIDDialogLayout);
        // show() both creates and displays the dialog and returns it, so the button handlers can
        // dismiss it.
        final AlertDialog touchIDDialog = builder.show();

        bFingerprintOnboardingIsDisplayed = true;

        //enable fingerprint
        touchIDDialogLayout.findViewById(R.id.btnDialogEnableTouchID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning Touch ID on is the only difference from the skip button. Both then
                // dismiss and continue the same chain: the light tutorial if requested and not yet
                // shown, otherwise the main-menu event.
                VuezoneModel.setTouchIDEnabled(true);
                touchIDDialog.dismiss();
                bFingerprintOnboardingIsDisplayed = false;
                if (shouldShowLightTutorial() && !isLightTutorialDisplayed) {
                    showLightTutorial();
                } else {
                    checkCloudAndSendSwrveMainMenuEvent();
                }
            }
        });

        //skip fingerprint
        touchIDDialogLayout.findViewById(R.id.btnDialogSkipTouchID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchIDDialog.dismiss();
                bFingerprintOnboardingIsDisplayed = false;
                if (shouldShowLightTutorial() && !isLightTutorialDisplayed) {
                    showLightTutorial();
                } else {
                    checkCloudAndSendSwrveMainMenuEvent();
                }
            }
        });
    }

    /**
     * Minimum session count before the prompt is offered. Example: at 4 sessions it waits; at 5 it
     * shows if the preference is still set and Touch ID is off.
     */
    private static final int ONBOARDING_ALERT_DISPLAY_TRIGGER_APP_SESSION_COUNT = 5;
    private boolean shouldDisplayTouchIDOnboardingAlert() {
        AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
        return (preferencesManager.getShowTouchIdOnboarding()
                && (preferencesManager.getTotalAppSessionCount() >= ONBOARDING_ALERT_DISPLAY_TRIGGER_APP_SESSION_COUNT)
                && !VuezoneModel.isTouchIDEnabled());
    }

    /**
     * Shows the fingerprint onboarding when the API exists, the permission is granted, hardware is
     * detected and shouldDisplayTouchIDOnboardingAlert agrees. That dialog continues the chain
     * itself, hence the early return. Every other path goes straight to the light tutorial or the
     * main-menu event.
     */
    public void checkAndShowFingerprintID (){
        if(VuezoneModel.isFingerprintAPIAvailable())
        {
            mFingerprintManager = getSystemService(FingerprintManager.class);
            ArloLog.d(TAG, "APD - Touch ID: checkSelfPermission: " + ContextCompat.checkSelfPermission(AppSingleton.getInstance(), Manifest.permission.USE_FINGERPRINT)+
                    " PERMISSION_GRANTED value: "+PackageManager.PERMISSION_GRANTED);
            //check the required permission
            if (ContextCompat.checkSelfPermission(AppSingleton.getInstance(), Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED)
            {
                //hw touch id check
                if (mFingerprintManager != null && mFingerprintManager.isHardwareDetected()) {
                    //check if should display the onboarding fingerprint alert
                    if (shouldDisplayTouchIDOnboardingAlert()) {
                        ArloLog.d(TAG, "APD - displaying Fingerprint onboarding alert.");
                        displayTouchIDOnBoardingAlert();
                        return;
                    }
                }
            }

            if (shouldShowLightTutorial() && !isLightTutorialDisplayed) {
                showLightTutorial();
            } else {
                checkCloudAndSendSwrveMainMenuEvent();
            }
        }
        else {
            if (shouldShowLightTutorial() && !isLightTutorialDisplayed) {
                showLightTutorial();
            } else {
                checkCloudAndSendSwrveMainMenuEvent();
            }
        }
    }

    /**
     * Sends the custom.main_menu event only when the feature flag enables it.
     */
    private void checkCloudAndSendSwrveMainMenuEvent() {
        if (FeatureAvailability.isSwrveEnabled()) {
            SwrveUtils.event("custom.main_menu");
        }
    }

    /**
     * Driven by the LIGHTS_TUTORIAL extra of the current intent; false when there is no intent.
     */
    private boolean shouldShowLightTutorial() {
        return getIntent() != null && getIntent().getBooleanExtra("com.lansalor.app.lights.tutorial.LIGHTS_TUTORIAL", false);
    }

    /**
     * Marks the tutorial as shown before display; dismissal clears the flag and continues with the
     * main-menu event.
     */
    private void showLightTutorial() {
        isLightTutorialDisplayed = true;
        LightTutorialDialog lightTutorialDialog = new LightTutorialDialog();
        lightTutorialDialog.show(getFragmentManager(), "LIGHT_TUTORIAL");
        lightTutorialDialog.setOnDismissListener(dialogInterface -> {
            isLightTutorialDisplayed = false;
            checkCloudAndSendSwrveMainMenuEvent();
        });
    }

    /**
     * Maps the selected position to a type using the cached indices. A negative selection returns
     * NONE early, so an absent tab's index of -1 is never matched.
     */
    public TabType getCurrentTabType() {
        if (tabLayout == null || tabLayout.getSelectedTabPosition() < 0) {
            return TabType.NONE;
        }
        int pos = tabLayout.getSelectedTabPosition();
        if (pos == modesIndex) {
            return TabType.MODE;
        } else if (pos == cameraIndex) {
            return TabType.CAMERA;
        } else if (pos == libIndex) {
            return TabType.LIBRARY;
        } else {
            return TabType.NONE;
        }
    }

    public String getFocusCameraUniqueId() {
        return mFocusCameraUniqueId;
    }

    public void setFocusCameraUniqueId(String mFocusCameraUniqueId) {
        this.mFocusCameraUniqueId = mFocusCameraUniqueId;
    }

    /**
     * Each should/reset pair reads and then removes a one-shot action flag on the current intent;
     * until it is removed, onResume keeps logging that action.
     */
    public boolean shouldStartE911() {
        return getIntent().getBooleanExtra("com.lansalor.app.START_E911", false);
    }

    public void resetShouldStartE911() {
        getIntent().removeExtra("com.lansalor.app.START_E911");
    }

    public boolean shouldStartCallFriend() {
        return getIntent().getBooleanExtra("com.lansalor.app.START_CALL_A_FRIEND", false);
    }

    public void resetShouldStartCallFriend() {
        getIntent().removeExtra("com.lansalor.app.START_CALL_A_FRIEND");
    }

    public boolean shouldStartAlarm() {
        return getIntent().getBooleanExtra("com.lansalor.app.START_ALARM", false);
    }

    public void resetStartAlarm() {
        getIntent().removeExtra("com.lansalor.app.START_ALARM");
    }

    public SmartActionsLayoutListener getSmartActionsLayoutListener() {
        return smartActionsLayoutListener;
    }

    public void setSmartActionsLayoutListener(SmartActionsLayoutListener smartActionsLayoutListener) {
        this.smartActionsLayoutListener = smartActionsLayoutListener;
    }

    /**
     * Full screen hides the tab strip and suppresses the mute banner; leaving full screen restores
     * both.
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
        super.setFullscreen(fullscreen);
        tabLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        if (muteController != null) {
            muteController.setSuppressed(fullscreen);
        }
    }

    /**
     * Opens Library with a filter newly created by LibFilterFactory.
     */
    public static void startLibrary(@NonNull Context context, @NonNull Source source) {
        startLibrary(context, source,  new LibFilterFactory().create());
    }

    /**
     * Sets the filter and source globally, then starts this activity in a new task that replaces
     * the existing one. The OPEN_LIBRARY extra makes onCreate select the Library tab.
     */
    public static void startLibrary(@NonNull Context context, @NonNull Source source, @NonNull LibFilter libFilter) {
        AppSingleton.getInstance().setLibFilter(libFilter);
        new SetLibrarySourceInteractor(source).execute();

        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.putExtra("com.netgear.android.OPEN_LIBRARY", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Tells split-screen handling that the main frame cannot be split.
     */
    @Override
    public boolean isMainFrameSplittable() {
        return false;
    }
}
