/*
 * Hosts the main tabbed screen. A bottom navigation bar is bound to a Navigation graph whose start
 * tab depends on whether locations are enabled, and it sits beside a toolbar plus banners for
 * mute, emergency and E911 state. onCreate builds the views and the graph, then reads intent
 * extras to pick a tab, focus a camera, play a clip, open dialogs or fast-forward into settings,
 * setup, help or privacy screens; onNewIntent repeats most of these checks for later intents.
 * Fragments reach the activity through the host interfaces and register listeners that it calls
 * back on tab reselection, feed notifications and bulk-edit actions. onStart and onStop pair up
 * the mute watcher, the trial-dialog handler, the SSE listener and the permission checker.
 * Data-model events rebuild the tab set and can start the geofencing, trial-dialog and add-device
 * flows.
 */
package com.lansalor.app.main

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Handler
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansalor.app.arlosmart.dialog.TrialExpirationDialogsController
import com.lansalor.app.arlosmart.dialog.marketing.MarketingOptDialogController
import com.lansalor.app.arlosmart.mute.MuteNotificationTimeWatcher
import com.lansalor.app.arlosmart.mute.OnMuteNotificationTimeLeftListener
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.LibFilterFactory
import com.lansalor.app.dashboard.DashboardActivityHost
import com.lansalor.app.dashboard.DashboardFragmentHost
import com.lansalor.app.devices.DevicesFragmentHost
import com.lansalor.app.geofencing.util.GeofencingPermissionWizard
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.SetLibrarySourceInteractor
import com.lansalor.app.main.locations.switcher.toolbar.LocationToolbar
import com.lansalor.app.main.navigation.ActiveTabListener
import com.lansalor.app.modes.ILocationItemClicked
import com.lansalor.app.modes.IModeWizardContainer
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.SplitScreenConfigurable
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener
import com.lansalor.app.smartanalytics.SmartActionsLayoutListenerProvider
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.widget.notification.MuteNotificationController
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.feed.module.FeedModuleListener
import com.lansalor.feed.ui.toolbar.FeedBulkActionListener
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.migration.ui.education.EducationModelFactory
import com.lansalor.routines.data.RoutinesModuleListener
import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import com.lansalor.ui.toolbar.DecoratedToolbarController
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.lazy
import android.app.ActivityManager
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.lansalor.app.R
import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.dialog.trial.TrialDialogFactory
import com.lansalor.app.arlosmart.dialog.trial.TrialDialogRouter
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker
import com.lansalor.app.e911.E911CallManager
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsModule
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.IsMultipleLocationOnAccountInteractor
import com.lansalor.app.main.locations.switcher.LocationSwitcherPopup
import com.lansalor.app.main.navigation.configureBottomNavigationView
import com.lansalor.app.main.navigation.MainScreenTab
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.utils.ArloFragmentFactory
import com.lansalor.app.utils.ProgressDialogManager
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.app.utils.model.checkDataModelIntegrity
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver
import com.lansalor.app.widget.notification.MuteNotificationBanner
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdInteractor
import com.lansalor.locations.domain.GetUserLocationsInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowFragment
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder
import com.google.android.material.appbar.AppBarLayout
import java.io.InvalidClassException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.lansalor.app.library.LibraryNewFragment
import com.lansalor.app.main.account.ui.createlocation.CreateLocationDialog
import com.lansalor.app.main.emergency.EmergencyDialog
import com.lansalor.app.main.emergency.banner.EmergencyBannerFactory
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog
import com.lansalor.app.main.emergency.utils.EmergencyControlMode
import com.lansalor.app.main.emergency.utils.getEmergencyControlMode
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.modes.BaseModeTabFragment
import com.lansalor.app.settings.locations.connectedto.GetLocationByDeviceUniqueIdInteractor
import com.lansalor.app.ui.library.carousel.LibraryNotificationActivity
import com.lansalor.app.utils.swrve.MainScreenTabToSwrveEventMapper
import com.lansalor.app.utils.SwrveUtils
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.emergencyaccess.domain.alarm.HasActiveEmergencyResponseAlarmsInteractor
import com.lansalor.emergencyaccess.domain.alarm.HasEmergencyAlarmsInteractor
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.ui.utils.AttrUtil
import android.content.pm.ActivityInfo
import androidx.core.app.NotificationManagerCompat
import com.lansalor.app.automation.canModeDisplayForLegacyBaseStations
import com.lansalor.app.automation.canModeDisplayForLocations
import com.lansalor.app.dashboard.DashboardFragment
import com.lansalor.app.emergency.EmergencyTabFragment
import com.lansalor.app.main.navigation.MainScreenTabsProvider
import com.lansalor.app.migration.data.initializeMigrationModule
import com.lansalor.app.migration.ui.MigrationRouterImpl
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward as SetupFastForward
import com.lansalor.app.smartanalytics.ArloSmartDialog
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.DevicesDataPresenceState
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.feed.data.interactor.IncrementUnreadFeedCountInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.migration.ui.MigrationHostDialog
import com.lansalor.migration.ui.education.EducationModelType
import com.lansalor.migration.ui.education.dialog.EducationBottomDialog
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lansalor.app.privacycenter.AppPrivacyCenterLauncher
import com.lansalor.app.routines.RoutinesFragment
import com.lansalor.app.utils.isInHouseBuild
import com.lansalor.app.utils.logging.EventKey
import com.lansalor.app.utils.logging.EventProperties
import com.lansalor.app.utils.logging.LoggingCategory
import com.lansalor.app.utils.mqtt.showMqttPrerequisitesStatusWarningIfNeeded
import com.lansalor.app.widget.coachmarks.CoachMarkAlignment
import com.lansalor.app.widget.coachmarks.CoachMarkManager
import com.lansalor.app.widget.coachmarks.ShouldShowCoachmarkInteractor
import com.lansalor.commonresources.R as RString
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.helpcenter.launchHelpCenterForSupportCase
import com.lansalor.helpcenter.ui.UiType
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter
import com.lansalor.routines.ui.tabs.RoutinesTabsFragment
import com.google.android.material.snackbar.Snackbar
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import com.lansalor.app.alarm.SetShownEmergencyResponseEmergencyMenuCoachmarkInteractor
import com.lansalor.app.alarm.ShouldShowEmergencyResponseEmergencyMenuCoachmarkInteractor
import com.lansalor.app.modes.ModeViewFragment
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.utils.Alert
import com.lansalor.app.widget.badges.BreadcrumbBadgeDrawable
import com.lansalor.app.widget.badges.BreadcrumbBadgeForLocationInteractor
import com.lansalor.app.widget.badges.BreadcrumbBadgeInteractor
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.SingleAnchorProvider
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import kotlinx.coroutines.async
import android.Manifest
import android.app.FragmentManager
import android.content.pm.PackageManager
import com.annimon.stream.Stream
import com.lansalor.app.arlosmart.dialog.touchid.TouchIdDialog
import com.lansalor.app.geofencing.GeofencingActivity
import com.lansalor.app.geofencing.util.GeofencingFlowCriteria
import com.lansalor.app.geofencing.util.isGeofencingPermissionsGranted
import com.lansalor.app.widget.light.LightTutorialDialog
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.utils.DataModelEventClass
import java.util.EventObject
import kotlin.jvm.JvmStatic
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.lansalor.app.automation.exceptionsensor.ExceptionSensorOverrideActivity
import com.lansalor.app.emergency.EmergencyTabFragmentDirections
import com.lansalor.app.main.details.camera.CameraDetailsFragmentDirections
import com.lansalor.app.ui.dialog.PermissionRationalAlertCreator
import com.lansalor.commonaccount.di.CamSdkModule
import com.lansalor.commonaccount.domain.interactors.GetUserProfileHeaderInteractor
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.feed.databinding.FeedBulkActionsLayoutBinding
import com.lansalor.feed.ui.main.FeedBulkActionsListeners
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.ui.view.disable
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

/**
 * Implements many host interfaces so that fragments, dialogs and data-model callbacks all talk to
 * one activity. Most of those callbacks either forward to the visible fragment found through
 * getBottomNavFragments, or call a listener that a fragment registered earlier through one of the
 * setters near the end of the class.
 */
class MainScreenActivity : RequestPermissionsCompatActivity(),
    ComponentCallbacks2,
    IModeWizardContainer,
    INotificationListener,
    IFragmentFlowListener, ILocationItemClicked,
    SplitScreenConfigurable, ActiveTabListener,
    FeedFragmentHost,
    ArloToolbarHostListener, FeedModuleListener,
    SmartActionsLayoutListenerProvider,
    DashboardActivityHost,
    RoutinesModuleListener,
    EmergencyModuleRouter,
    DashboardFragmentHost,
    DevicesFragmentHost,
    OnDeviceCapabilitiesReadyListener,
    FeedBulkActionListener {

    /**
     * Constants for the smart-action int extra. The intent checks below compare literal ints, not
     * these names: 1 focuses a camera, 2 opens feedback, 3 plays a clip, 4 opens emergency
     * response, 5 siren confirmation, 6 call a friend, 7 alarm creation, 8 dashboard and 9 the
     * emergency tab. Value 3 has no named constant here.
     */
    companion object {
        const val ARLO_SMART_ACTION = "com.lansalor.app.ARLO_SMART_ACTION"

        const val ARLO_SMART_ACTION_FOCUS_CAMERA = 1

        const val ARLO_SMART_ACTION_FEEDBACK = 2
        const val ARLO_SMART_ACTION_EMERGENCY_RESPONSE = 4
        const val ARLO_SMART_ACTION_CALL_A_FRIEND = 6

        const val ARLO_SMART_ACTION_SIREN_CONFIRMATION = 5

        const val ARLO_SMART_ACTION_ALERT_CREATE_ALARM = 7

        const val  ARLO_SMART_ACTION_DASHBOARD = 8
        const val ARLO_SMART_ACTION_EMERGENCY = 9

        const val  CREATE_LOCATION_ACTION = "CREATE_LOCATION_ACTION"
        private const val TRIAL_POPUP_DELAY_MILLIS = 10_000

        /**
         * Overload that builds a default LibFilter from LibFilterFactory and delegates to the
         * three-argument version, so callers without a filter still reset it to a fresh default.
         */
        @JvmStatic
        fun startLibrary(context: Context, source: Source?) {
            startLibrary(context, source, LibFilterFactory().create())
        }

        // Stores the filter and source, then opens this activity with the library shown
        @JvmStatic
        fun startLibrary(context: Context, source: Source?, libFilter: LibFilter?) {
            // Neither the filter nor the source travels in the intent; both are stored in global
            // state before the activity starts, so the library screen sees them whichever instance
            // of this activity ends up handling the intent.
            AppSingleton.getInstance().setLibFilter(libFilter)
            // If source is null this throws IllegalArgumentException, but only after the filter
            // has already been stored globally, so a failed call still changes the library filter.
            requireNotNull(source)
            SetLibrarySourceInteractor(source).invoke()
            val intent = Intent(context, MainScreenActivity::class.java)
            intent.putExtra("com.netgear.android.OPEN_LIBRARY", true)
            // FLAG_ACTIVITY_NEW_TASK is required when the given context is not an Activity, such
            // as an application or service context; without it startActivity throws on those
            // contexts.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Intent extra that brings the library to front
         */
        private const val KEY_OPEN_LIBRARY = "com.netgear.android.OPEN_LIBRARY"
    }

    /**
     * Cached support action bar, filled by setupActionBar; it stays null until then, so the shadow
     * add and remove helpers do nothing if called earlier.
     */
    private var aBar: ActionBar? = null
    /**
     * True while the fingerprint onboarding dialog is open; either of that dialog's buttons clears
     * it before possibly showing the light tutorial.
     */
    private var bFingerprintOnboardingIsDisplayed = false
    /**
     * Set in onCreate when either of the two open-library extras is true; onCreate then selects
     * the library tab instead of the devices tab.
     */
    private var bShouldOpenLibrary = false
    private var bShouldOpenModes = false
    /**
     * Set from the start-add-device deep-link extra; startAddDeviceFlow() clears it, so the flow
     * runs once even though both onCreate and subscription-change events check it.
     */
    var bShouldStartAddDeviceFlowFromDeepLink = false
    /**
     * Registered by a fragment through setCurrentLocationChangeListener; it is internal so helper
     * classes in this module can notify it.
     */
    internal var currentLocationChangeListener: ArloToolbarHostListener.OnCurrentLocationChangeListener? = null
    private var dashboardActionListener: DashboardFragmentHost.OnDashboardActionListener? = null
    private var decoratedToolbarController: DecoratedToolbarController? = null
    private var devicesActionListener: DevicesFragmentHost.OnDevicesActionListener? = null
    private var e911Banner: View? = null
    private var emergencyBannerController: EmergencyBannerController? = null


    /**
     * Listener for feed actions
     */
    internal var feedActionListener: FeedFragmentHost.OnFeedActionListener? = null
    private var geofencingPermissionWizard: GeofencingPermissionWizard? = null
    /**
     * Guards startGeofencingFlow so it runs at most once per activity instance; it is set before
     * the flow starts and nothing in this class resets it.
     */
    private var isGeofencingFlowStarted = false
    /**
     * Set from the request-geofencing-permission extra; it forces checkGeofencingPermission to
     * start the wizard on its next run even when no permission is missing, and is cleared at that
     * point.
     */
    private var isGeofencingPermissionRequested = false
    /**
     * Set true when the wizard starts and never set back to false in this class, so later checks
     * can only cancel a running wizard once permission returns; they reopen it only when a new
     * request extra arrives.
     */
    private var isGeofencingPermissionShown = false
    private var isLightTutorialDisplayed = false
    /**
     * Snapshot taken once in onCreate. Methods that call
     * UserLocationsStateUtils.isLocationsEnabled() directly see the current value instead, so the
     * two can differ if the setting changes while this activity is alive.
     */
    private var isLocationsEnabled = false
    /**
     * Once true, the phone-state rationale is not shown again for this instance and the
     * capabilities-ready listener is removed on the next callback.
     */
    private var isReadPhoneStatePermissionAsked = false
    /**
     * True between showFeedBulkActions and dismissSecondaryBottomNavigation; back presses on the
     * feed tab and arrival on a root destination both use it to close bulk-edit mode.
     */
    private var isSecondaryBottomMenuShowing = false
    var locationToolbar: LocationToolbar? = null
    private var mBottomNavigation: BottomNavigationView? = null
    private var mFingerprintManager: FingerprintManager? = null
    /**
     * Unique id of the camera to focus, taken from action-1 notifications; it is exposed through
     * getFocusCameraUniqueId and setFocusCameraUniqueId.
     */
    private var mFocusCameraUniqueId: String? = null
    /**
     * True from onCreate or onResume until onPause; onTrimMemory finishes the activity only while
     * it is true.
     */
    private var m_bActivityRunning = false
    private var marketingOptDialogController: MarketingOptDialogController? = null
    private var muteController: MuteNotificationController? = null
    private var muteTimeWatcher: MuteNotificationTimeWatcher? = null
    /**
     * Kept after an action-3 intent so a later reader can replay the clip; onNewIntent also hands
     * it directly to a visible library fragment.
     */
    var playClipNotification: ArloDevicePushNotification? = null
    private var root: ConstraintLayout? = null
    /**
     * Set in onCreate and on each new intent; onResume consumes it once so each delivered intent
     * logs at most one notification-opened event.
     */
    var shouldHandleIntentOnResume = false
    private var shouldOpenDevices = false
    private var smartActionsLayoutListener: SmartActionsLayoutListener? = null
    private var trialExpirationDialogsController: TrialExpirationDialogsController? = null
    /**
     * Exists only between onStart and onStop; handleDataModelChange treats a null handler as the
     * stopped state and runs the trial check immediately instead.
     */
    private var trialExpirationDialogsHandler: Handler? = null
    /**
     * Once the warning has been shown, later delayed checks return early and never show it again
     * for this instance.
     */
    private var wasMqttPrerequisitesWarningShown = false

    /**
     * Lazy, so the first access fixes the value. If the bottom navigation is not set up yet, or
     * has no feed item, null is cached and the badge never appears for this instance.
     */
    internal val feedBadge by lazy { getOrCreateFeedBadge() }

    /**
     * Created on first use; the logout, login and device-support flows all share this one
     * instance, so show and hide calls pair up across them.
     */
    internal val progressDialogManager by lazy { ProgressDialogManager(this) }

    private val educationModelFactory by lazy {
        EducationModelFactory(this)
    }

    /**
     * Id of the selected user location, set from outside this class. Feed notifications are
     * filtered by it, settings intents carry it, and the navigation calls that use `!!` throw if
     * it is null.
     */
    var currectSelectedUserLocation: String? = null
    /**
     * When true, the next onResume skips rebuilding the bottom navigation and then clears the
     * flag, so only that one resume is affected.
     */
    var isStartingApp: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs an integrity check before any setup; a second check after super.onCreate decides
        // whether the rest of onCreate runs at all.
        checkDataModelIntegrity(this)

        // The fragment factory must be set before super.onCreate, because the FragmentManager
        // restores saved fragments during that call and instantiates them through this factory.
        with(this.supportFragmentManager) {
            fragmentFactory = ArloFragmentFactory.createFragmentFactory()
        }

        // theme depends on whether UX4 is enabled
        setTheme(if (IsUx4EnabledInteractor().invoke()) R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent else R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent)

        // Marked running before super.onCreate, so an onTrimMemory arriving during creation can
        // already finish the activity.
        m_bActivityRunning = true
        super.onCreate(savedInstanceState)

        //check DataModel Integrity
        if (!ArloDataModelIntegrityChecker().checkDataModelIntegrity()) {
            ArloLog.i(TAG, "onCreate. DataModelIntegrityChecker returns false")
            return  // if failed need to exit activity
        }

        // Registers for capability-ready callbacks. The listener is removed in onDestroy, or
        // earlier once the phone-state permission has been asked or found unnecessary.
        DeviceCapabilities.addOnDeviceCapabilitiesReadyListener(this)
        AppSingleton.startAppsee()

        // Lets the first onResume log how the app was opened from this launch intent.
        shouldHandleIntentOnResume = true
        // With no extras the three flags keep their false defaults; a true value in either library
        // extra is enough to open the library.
        intent.extras?.let { extras ->
            bShouldOpenLibrary = extras.getBoolean("com.lansalor.app.PUSH_MESSAGE_OPEN_LIBRARY", false) ||
                    extras.getBoolean("com.netgear.android.OPEN_LIBRARY", false)
            bShouldOpenModes = extras.getBoolean("com.lansalor.app.PUSH_MESSAGE_OPEN_MODES", false)
            bShouldStartAddDeviceFlowFromDeepLink =
                extras.getBoolean("com.lansalor.app.START_ADD_DEVICE_FLOW", false)
        }
        // Read directly from the intent, not through extras, so it works even when the extras
        // bundle was null above.
        shouldOpenDevices = intent.getBooleanExtra("com.lansalor.app.SHOULD_OPEN_DEVICES_TAB", false)
        // Only ever sets the flag to true; a false or missing extra leaves any earlier request in
        // place.
        intent.getBooleanExtra("com.lansalor.app.REQUEST_PERMISSION_GEOFENCING", false).also {
            if (it)
                isGeofencingPermissionRequested = true
        }
        setContentView(R.layout.activity_main_screen)

        enableDrawingCache()
        isLocationsEnabled = UserLocationsStateUtils.isLocationsEnabled()

        // The location toolbar becomes the support action bar even when locations are disabled, in
        // which case it is hidden below while still backing supportActionBar.
        val locationToolbar = this.findViewById<LocationToolbar>(R.id.toolbar_locations)
        this.setSupportActionBar(locationToolbar)

        // Exactly one of the two app bar layouts hosts the decorated toolbar; the other is set to
        // GONE just after.
        val appBarLayoutId =
            if (isLocationsEnabled) R.id.toolbar_locations_container else R.id.toolbar_container

        val appBarLayout: AppBarLayout = findViewById(appBarLayoutId)

        if (isLocationsEnabled) {
            findViewById<AppBarLayout>(R.id.toolbar_container).visibility = View.GONE
        } else {
            findViewById<AppBarLayout>(R.id.toolbar_locations_container).visibility = View.GONE
        }

        // The controller is built for whichever app bar was chosen and set up if the factory
        // returned one. A null result passes here but makes the requireNotNull in the account
        // observer below throw.
        UIUtilsApiPublicComponentHolder.get().getDecoratedToolbarController(
            appBarLayout,
            this@MainScreenActivity
        ).also {
            decoratedToolbarController = it
            it?.setup()
        }

        root = findViewById(R.id.root)
        this@MainScreenActivity.locationToolbar = locationToolbar
        locationToolbar?.visibility = if (isLocationsEnabled) View.VISIBLE else View.GONE

        // Everything in this block depends on the snapshot flag and a toolbar being present in the
        // layout; otherwise the toolbar gets no title, image or click handlers.
        if (isLocationsEnabled && locationToolbar != null) {
            locationToolbar.setTitle(getLocationName())
            setupLocationSwitchState()
            locationToolbar.setProfileImage(getProfileImage())
            // The first tap only marks the locations education dialog as shown and opens it. Later
            // taps open the location switcher, but only when the account has more than one
            // location, so a single-location account sees no popup.
            locationToolbar.setOnClickListener {
                val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
                if (!preferencesManager.isLocationsEducationDialogShown) {
                    PreferencesManagerProvider.getPreferencesManager()
                        .isLocationsEducationDialogShown = true
                    this@MainScreenActivity.showLocationsEducationDialog()
                } else {
                    val hasMultipleLocations: Boolean = IsMultipleLocationOnAccountInteractor(
                        provideUserLocationsRepository()
                    ).invoke()
                    if (hasMultipleLocations) {
                        val popup = LocationSwitcherPopup(this@MainScreenActivity)
                        popup.show(appBarLayout)
                    }
                }
            }
            // This branch already requires the snapshot to be true, so the check re-reads the
            // current state. If it is still enabled the emergency button is hidden; the listener
            // is attached only when the state changed after the snapshot.
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                locationToolbar.setEmergencyResponseVisible(false)
            } else {
                locationToolbar.setOnEmergencyResponseClickListener {
                    this@MainScreenActivity.openEmergencyResponse(UserLocationsStateUtils.isLocationsEnabled())
                }
            }
            // Clears the mode tab back stacks before opening settings; request code 547 is shared
            // with the settings menu item in onOptionsItemSelected.
            locationToolbar.setOnProfileClickListener {
                clearModesBackStack()
                val settingsIntent =
                    Intent(this@MainScreenActivity, SettingsFragmentsActivity::class.java)
                // request code of the main settings screen
                startActivityForResult(
                    settingsIntent, 547
                )
            }
        }

        // Clicking the banner starts the E911 call activity with no extra data; whether the banner
        // shows is decided separately by updateE911Banner.
        val e911BannerView = findViewById<View>(R.id.e911_banner)
        e911BannerView.setOnClickListener {
            E911CallManager.startE911CallActivity(this@MainScreenActivity, null)
        }
        e911Banner = e911BannerView

        // toolbar content is refreshed on an activity level using an Account observer
        lifecycle.addObserver(
            RefreshDecoratedToolbarAccountObserver(this, requireNotNull(decoratedToolbarController))
        )

        // refreshes feed events when the activity becomes visible
        AppSingleton.getInstance().activityLifecycleHandler.addListener(this,
            object : MyLifecycleHandler.IChangeListener {
                override fun foregroundChanged(value: Boolean) {
                }

                // A refresh needs three things at once: the snapshot flag, a visible activity and
                // a feed fragment that has registered its listener. Becoming hidden does nothing,
                // and foreground changes are ignored.
                override fun visibilityChanged(isVisible: Boolean) {
                    if (isLocationsEnabled &&
                        isVisible && feedActionListener != null
                    ) {
                        feedActionListener?.refreshAllEvents()
                    }
                }
            })
        // loadDataOnStart is a plain function, so launching it just defers it to the main
        // dispatcher instead of running it inline in onCreate.
        this.lifecycleScope.launch {
            loadDataOnStart(savedInstanceState, this@MainScreenActivity)
        }
        // Without a current account there is no mute banner click handler, controller or watcher;
        // the null-safe calls in onStart, onStop and setFullscreen then do nothing.
        Account.current()?.let { account ->
            val muteBanner: MuteNotificationBanner = findViewById(R.id.mute_notification_banner)
            muteBanner.setOnClickListener {
                val intent =
                    Intent(this@MainScreenActivity, SettingsFragmentsActivity::class.java).apply {
                        putExtra(
                            "com.lansalor.app.FAST_FORWARD", FastForward.TO_MUTE_NOTIFICATIONS
                        )
                    }
                startActivity(intent)
            }
            val muteConfiguration: MuteConfiguration = account.muteConfiguration
            muteController = MuteNotificationController(muteConfiguration, muteBanner)
            // The watcher reports the remaining mute time, and each report refreshes the banner; a
            // null configuration makes requireNotNull throw inside the callback.
            muteTimeWatcher = MuteNotificationTimeWatcher(muteConfiguration, object : OnMuteNotificationTimeLeftListener {
                override fun onMuteNotificationTimeLeftChange(configuration: MuteConfiguration?, millisLeft: Long) {
                    muteController?.refresh(requireNotNull(configuration))}
            })
        }
        setupActionBar()
        // The start destination must be chosen before the graph is assigned, because assigning the
        // graph navigates to its start destination immediately: dashboard when locations are
        // enabled, devices otherwise.
        val navController = this.findNavController()
        val navGraph = with(navController) {
            navInflater.inflate(R.navigation.main_nav_graph)
                .apply {
                    if (isLocationsEnabled) {
                        setStartDestination(R.id.dashboard_nav_graph)
                    } else {
                        setStartDestination(R.id.devices_nav_graph)
                    }
                }
        }
        navController.graph = navGraph

        val navView: BottomNavigationView = findViewById(R.id.main_screen_bottom_navigation)
        // Multi-location support picks the menu resource and also decides whether the custom
        // item-selected listener below replaces the default one set by setupWithNavController.
        val isShowMainTabs = VuezoneModel.getSupportsMultiLocation()
        val bottomNavMenuId =
            if (isShowMainTabs) R.menu.navigation_ux4_menu else R.menu.navigation_ux3_menu
        navView.inflateMenu(bottomNavMenuId)
        navView.setupWithNavController(navController)
        if (isShowMainTabs) {
            // The default navigation still runs through NavigationUI. Selecting devices or
            // dashboard afterwards pops everything above that tab's root fragment, so returning to
            // the tab lands on its root. The returned isHandled value decides whether the item is
            // shown as selected.
            navView.setOnItemSelectedListener { item ->
                val isHandled = NavigationUI.onNavDestinationSelected(item, findNavController())

                when (item.itemId) {
                    MainScreenTab.DEVICES.menuItemId -> {
                        navController.popBackStack(R.id.camera_view_fragment, false)
                    }

                    MainScreenTab.DASHBOARD.menuItemId -> {
                        navController.popBackStack(R.id.dashboard_fragment, false)
                    }
                }
                isHandled
            }
        }
        // Reselecting a tab scrolls its list to the first event through the listener that tab's
        // fragment registered; tabs with no such listener ignore reselection.
        navView.setOnItemReselectedListener {
            when (getActiveTab()) {
                MainScreenTab.FEED -> feedActionListener?.jumpToFirstEvent()

                MainScreenTab.DEVICES -> devicesActionListener?.jumpToFirstEvent()

                MainScreenTab.DASHBOARD -> dashboardActionListener?.jumpToFirstEvent()

                // Do nothing
                else -> Unit
            }
        }

        mBottomNavigation = navView
        // requireNotNull cannot fail here because mBottomNavigation was assigned on the line
        // before; the tab list comes from getAvailableTabs.
        configureBottomNavigationView(
            requireNotNull(mBottomNavigation), getAvailableTabs()
        )

        // if came from library launch command or push notification to open library
        if (bShouldOpenLibrary) {
            ArloLog.d(Companion.TAG, "setTab to LIBRARY in onCreate", true)
            selectTab(MainScreenTab.LIBRARY)
        } else if (shouldOpenDevices) {
            ArloLog.d(Companion.TAG, "setTab to DEVICES in onCreate", true)
            selectTab(MainScreenTab.DEVICES)
        }

        // Get Ids of the tabs destination graphs that has toolbars and nav bars for showing them
        val mainTabsIds = getRootDestinationIds()
        // Only destinations with the "fragment" navigator are handled, so dialog destinations
        // leave the bars and banners as they are. Root tab destinations get the full refresh;
        // other fragments only hide the banner containers.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.navigatorName) {
                "fragment" -> {
                    // For example, opening a camera's details screen, which is not in the root
                    // set, hides the banner containers; coming back to camera_view_fragment shows
                    // them again and re-runs the per-tab updates below.
                    val isFragmentInRootTabs = mainTabsIds.contains(destination.id)
                    setTopAppBarVisible(isFragmentInRootTabs)

                    // Per-tab updates run in this order: toolbar shadow, switcher visibility,
                    // screen orientation, education or coach marks, analytics event, then the feed
                    // badge using the latest unread count.
                    if (isFragmentInRootTabs) {
                        val activeTab = getActiveTab()
                        changeMenuItemVisibility(activeTab)
                        setLocationSwitcherVisibility(true)
                        changeDeviceScreenOrientation(activeTab)

                        if (FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
                            showEducation(activeTab)
                        }

                        sendSwrveEvent(activeTab)
                        updateFeedBadgeVisibility(
                            FeedRepository.unreadFeedCount.value,
                            activeTab
                        )

                        // Landing on a root tab ends any feed bulk-edit mode by hiding both the
                        // secondary bottom bar and the secondary toolbar.
                        if (isSecondaryBottomMenuShowing) {
                            //dismiss secondary bottom menu
                            dismissSecondaryBottomNavigation()
                            dismissSecondaryToolbar()
                        }
                    }
                }
            }
        }

        // Runs only when the deep-link flag is set and onboarding is allowed at this moment;
        // otherwise the flag stays set for the next subscription-change event.
        startAddDeviceFlowIfNecessary()
        val am: ActivityManager =
            this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass =
            am.memoryClass
        ArloLog.d(Companion.TAG, "memory Class (should use):" + memoryClass.toString(), true)
        // maxMemory is in bytes and 1048576 is 1024 × 1024, so a heap limit of 268435456 bytes is
        // logged as 256 MB.
        val maxMemory =
            Runtime.getRuntime().maxMemory() // Max heap size in bytes
        ArloLog.d(
            Companion.TAG,
            "Memory Maximum MB (allowed to use):" + (maxMemory / 1048576L).toString(),
            true
        )
        // Each check reads its own extras, so one intent can trigger several. Action 8, for
        // example, passes both checkDashboardIntent and checkDashboardTabIntent, and the second
        // does nothing because selectTab skips a tab that is already selected.
        checkArloSmartFeedbackIntent(intent)
        checkArloDeeplinkIntent(intent)
        checkSettingsFastForwardIntent(intent)
        checkHelpCenterFastForwardIntent(intent)
        checkEmergencyDialogIntent(intent)
        checkManageSessionsIntent(intent)
        checkOnboardingFastForwardIntent(intent)
        checkDashboardIntent(intent)
        checkMigrationUX4Intent(intent)
        checkEmergencyTabIntent(intent)
        checkDashboardTabIntent(intent)
        checkLocationsFastForwardIntent(intent)
        // The location is chosen from the notification's location first and falls back to the
        // device unique id; this runs after the checks above, so tabs they picked use the old
        // location until the asynchronous switch lands.
        if (isLocationsEnabled) {
            if (intent.hasExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION")
            ) {
                val notif = intent.getSerializableExtra(
                    "com.lansalor.app.ARLO_SMART_NOTIFICATION"
                ) as ArloDevicePushNotification?
                setCurrentSelectedLocationWithNotification(notif)
            } else if (intent.hasExtra("com.lansalor.app.UNIQUE_ID")) {
                val id = intent.getStringExtra("com.lansalor.app.UNIQUE_ID")
                setCurrentSelectedLocationIdBasedOnDeviceUniqueId(id)
            }
        }
        // A missing extra yields 0, which matches no branch; only actions 1 and 3 are handled
        // here, and the rest go to the check methods above.
        val arloSmartAction = intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0)
        when (arloSmartAction) {
            // Action 1 only records the camera id here; any focusing is left to code that reads it
            // through getFocusCameraUniqueId.
            1 -> {
                val notification: ArloDevicePushNotification? = try {
                    // API 33 and later use the typed getSerializableExtra; older versions use the
                    // untyped form with a safe cast. An InvalidClassException during
                    // deserialization is logged and treated as no notification.
                    if (Build.VERSION.SDK_INT >= 33) {
                        intent.getSerializableExtra(
                            "com.lansalor.app.ARLO_SMART_NOTIFICATION",
                            ArloDevicePushNotification::class.java
                        )
                    } else {
                        intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as? ArloDevicePushNotification
                    }
                } catch (e: InvalidClassException) {
                    ArloLog.e("IntentKtx", "Invalid class handled when deserialize", e, true)
                    null
                }
                notification?.let {
                    mFocusCameraUniqueId = it.uniqueId
                }
            }

            // Action 3 needs a recording id. With locations it selects the feed tab and, when the
            // collapse id is also present, opens the notification activity; without locations it
            // selects the library tab.
            3 -> {
                val playClipNotification: ArloDevicePushNotification? = try {
                    if (Build.VERSION.SDK_INT >= 33) {
                        intent.getSerializableExtra(
                            "com.lansalor.app.ARLO_SMART_NOTIFICATION",
                            ArloDevicePushNotification::class.java
                        )
                    } else {
                        intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as? ArloDevicePushNotification
                    }
                } catch (e: InvalidClassException) {
                    ArloLog.e("IntentKtx", "Invalid class handled when deserialize", e, true)
                    null
                }

                playClipNotification?.let { notification ->
                    notification.recordingId?.let {
                        this.playClipNotification = notification

                        if (isLocationsEnabled) {
                            // Launch in the tab with the modal notification
                            selectTab(MainScreenTab.FEED)
                            // Launch modal notification
                            if (notification.collapseId != null && notification.recordingId != null) {
                                startLibraryNotificationActivity(
                                    requireNotNull(notification.collapseId),
                                    notification.recordingId
                                )
                            }
                        } else {
                            selectTab(MainScreenTab.LIBRARY)
                        }
                    }
                }
            }

            else -> Unit
        }
        // Checks play services availability and lets the singleton show its own dialog when they
        // are missing.
        AppSingleton.getInstance().checkGooglePlayServicesAvailableAndShowDialog(this)
        val appPreferencesManager = PreferencesManagerProvider.getPreferencesManager()

        // Only constructed here. The first trial check is scheduled from onStart through
        // checkTrialExpiry, 10000 ms after the activity starts.
        trialExpirationDialogsController = TrialExpirationDialogsController(
            appPreferencesManager,
            TrialDialogFactory(supportFragmentManager),
            TrialDialogRouter(this),
            provideServicePlanRepository(),
            provideUserLocationsRepository(),
            provideCurrentSelectedLocationIdRepository()
        )

        // The EU country list is handed to the controller, which decides at once whether to show
        // the marketing opt-in dialog.
        val marketingOptController = MarketingOptDialogController(
            this,
            PreferencesManagerProvider.getPreferencesManager(),
            ArrayList(listOf(*resources.getStringArray(R.array.eu_countries)))
        ).also {
            it.checkAndShowMarketingDialog()
        }

        marketingOptDialogController = marketingOptController

        // launchWhenStarted suspends these collectors while the activity is stopped. collectLatest
        // cancels a handler still running when a newer value arrives, so only the latest location
        // list or selection is applied.
        if (isLocationsEnabled) {
            // Any new fetch of user locations re-decides whether the switcher's collapse arrow
            // shows, for example after a second location is added.
            this.lifecycleScope.launchWhenStarted {
                provideUserLocationsRepository().getFetchedUserLocations().collectLatest {
                    setupLocationSwitchState()
                }
            }
            // Each emission of the selected location id is handled by a new
            // LocationSelectedHandler bound to this activity.
            this.lifecycleScope.launchWhenStarted {
                GetCurrentSelectedLocationIdInteractor(provideCurrentSelectedLocationIdRepository()).invoke()
                    .collectLatest {
                        LocationSelectedHandler(this@MainScreenActivity)(it)
                    }
            }
            // Asks the account manager to update the profile picture, then sets the toolbar image
            // once the activity reaches started; this reads the image a single time and does not
            // collect later updates.
            with(CommonAccountManager.getInstance()) {
                updateProfilePicture(this@MainScreenActivity)
                this.onUpdatedProfilePictureListener
                this@MainScreenActivity.lifecycleScope.launchWhenStarted {
                    this@MainScreenActivity.locationToolbar?.setProfileImage(
                        this@MainScreenActivity.getProfileImage()
                    )
                }
            }
            // Each emission of the user locations list is passed to a new ConfigureLocationsAction
            // bound to this activity.
            this.lifecycleScope.launchWhenStarted {
                GetUserLocationsInteractor(provideUserLocationsModule().userLocationsRepository).invoke()
                    .collectLatest {
                        ConfigureLocationsAction(this@MainScreenActivity)(it)
                    }
            }
        } else {
            // Without locations the emergency banner is created here;
            // createActualEmergencyBannerController is internal, so other code in the module can
            // create it in locations mode.
            if (emergencyBannerController == null)
                createActualEmergencyBannerController()
        }

        if (isLocationsEnabled) {
            // Collected with launch rather than launchWhenStarted, so badge updates keep arriving
            // while the activity is stopped, until the lifecycle scope is cancelled at destroy.
            lifecycleScope.launch {
                FeedRepository.unreadFeedCount.collectLatest { count ->
                    updateFeedBadgeVisibility(count, getActiveTab())
                }
            }
        }


        // When the emergency response setup flow reports a result, the emergency tab is rebuilt if
        // it is currently active.
        EmergencyResponseSetupFlowFragment.registerResultListener(
            this.supportFragmentManager,
            this
        ) {
            this@MainScreenActivity.restartEmergencyFragment()
        }
    }

    /**
     * Device folders are loaded only on a fresh start, never after a restore, and only when the
     * locations snapshot is on; the context is passed through to the singleton's background task.
     */
    private fun loadDataOnStart(savedInstanceState: Bundle?, context: Context) {
        // device folders are loaded only on a fresh start
        if (savedInstanceState == null) {
            if (isLocationsEnabled) {
                AppSingleton.getInstance()
                    .loadDeviceFoldersInBackgroundTaskAndFilterRemoved(context)
            }
        }
    }

	/**
	 * Without library access the notification activity is not started, even when the collapse id
	 * and recording id are present.
	 */
	private fun startLibraryNotificationActivity(collapseId: String, recordingId: String) {
		if (FeaturesAccessUtils.isLibraryAccessAllowed()) {
			LibraryNotificationActivity.start(this, collapseId, recordingId)
		}
	}

	/**
	 * Clearing the fragment listeners drops references to fragments that are being destroyed with
	 * this activity; the capabilities listener is removed to match the registration in onCreate.
	 */
	override fun onDestroy() {
		super.onDestroy()
		feedActionListener = null
		devicesActionListener = null
		dashboardActionListener = null
		DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this)
	}

	override fun setToolbarContentVisible(isVisible: Boolean) {
		locationToolbar?.setContentVisible(isVisible)
	}

	/**
	 * The overflow icon swaps between the indicator drawable and the default one; nothing happens
	 * when there is no location toolbar.
	 */
	override fun setToolbarOverflowIndicator(showIndicator: Boolean) {
		val icon = if (showIndicator) {
			resources.getDrawable(
				R.drawable.baseline_more_vert_24,
				null
			)
		} else {
			resources.getDrawable(
				R.drawable.action_bar_overflow_btn,
				null
			)
		}
		locationToolbar?.setOverflowIcon(icon)
	}

	/**
	 * Every tab except the library sends an analytics event, which the mapper derives from the
	 * tab.
	 */
	private fun sendSwrveEvent(tab: MainScreenTab) {
		if (tab != MainScreenTab.LIBRARY) {
			SwrveUtils.sendSwrveEvent(MainScreenTabToSwrveEventMapper().invoke(tab))
		}
	}

	/**
	 * The dialog opens with the account-creation flow type; the create-location extra triggers it
	 * through checkLocationsFastForwardIntent.
	 */
	internal fun openCreateLocationPage() {
		CreateLocationDialog.newInstance(NavigationFlowType.FROM_ACCOUNT_CREATION).show(
			supportFragmentManager,
			CreateLocationDialog.Companion.getTAG()
		)
	}

	/**
	 * INVISIBLE rather than GONE keeps the toolbar's space in the layout. The toolbar shows only
	 * when both the snapshot flag and the argument are true.
	 */
	private fun setLocationSwitcherVisibility(isVisible: Boolean) {
		locationToolbar?.setVisibility(
			if (isLocationsEnabled && isVisible) {
				View.VISIBLE
			} else {
				View.INVISIBLE
			}
		)
	}

	/**
	 * The check is deferred until the activity is at least started, so calls made while stopped
	 * run on the next start.
	 */
	fun checkActivatedEmergencyServices(locationId: String) {
		lifecycleScope.launchWhenStarted {
			ActiveEmergencyServicesCheck(locationId, this@MainScreenActivity).invoke()
		}
	}

	/**
	 * Acts only while the emergency tab is active. It pops every destination above the emergency
	 * fragment and navigates to it again, so the tab content is rebuilt, for example after the
	 * setup flow reports a result.
	 */
	fun restartEmergencyFragment() {
		if (getActiveTab() == MainScreenTab.EMERGENCY) {
			findNavController().navigate(
				R.id.emergency_fragment, null, NavOptions.Builder()
					.setPopUpTo(R.id.emergency_fragment, false)
					.build()
			)
		}
	}

	/**
	 * A banner is built only in emergency-response mode. It replaces whatever is in the banner
	 * container, and its controller's click opens emergency response. Any exception is logged and
	 * leaves the previous controller in place, which is null on first use.
	 */
	internal fun createActualEmergencyBannerController() {
		try {
			val mode = getEmergencyControlMode()
			if (mode == EmergencyControlMode.EMERGENCY_RESPONSE) {
				val emergencyBanner =
					EmergencyBannerFactory.createEmergencyBanner(UserLocationsStateUtils.isLocationsEnabled(), this)
				emergencyBanner.getView().layoutParams = FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
				with(findViewById<FrameLayout>(R.id.emergency_banner_container)) {
					removeAllViews()
					addView(emergencyBanner.getView())
				}
				val uxIsEnabled = UserLocationsStateUtils.isLocationsEnabled()
				emergencyBannerController = EmergencyBannerFactory
					.createEmergencyBannerController(emergencyBanner, uxIsEnabled) {
						openEmergencyResponse(uxIsEnabled)
					}
			}
		} catch (ex: Exception) {
			ArloLog.e(getTAG(), "EmergencyBanner initialization failure", ex)
		}
	}

	override fun getEmergencyBannerController(): EmergencyBannerController? =
		emergencyBannerController

	/**
	 * The banner shows only when all three hold: legacy 911 mode, an active E911 session and
	 * locations enabled; any other combination hides it with GONE.
	 */
	private fun updateE911Banner() {
		val emergencyControlMode = getEmergencyControlMode()
		val visibility = emergencyControlMode == EmergencyControlMode.LEGACY_911 &&
			E911CallManager.getInstance().activeE911Session != null &&
			UserLocationsStateUtils.isLocationsEnabled()
		e911Banner?.visibility = if (visibility) View.VISIBLE else View.GONE
	}

	/**
	 * Root destinations of the bottom tabs. Only on these does the destination listener show the
	 * banners and refresh tab state; every other fragment destination hides the banner containers.
	 */
	private fun getRootDestinationIds(): Set<Int> = mutableSetOf(
		R.id.camera_view_fragment,
		R.id.feed_fragment,
		R.id.library_fragment,
		R.id.mode_tab_locations_fragment,
		R.id.mode_tab_fragment,
		R.id.routines_fragment,
		R.id.dashboard_fragment,
		R.id.emergency_fragment
	)

	/**
	 * The emergency and mute banner containers follow the top app bar; a null controller, such as
	 * with no account or no emergency banner, is skipped.
	 */
	private fun setTopAppBarVisible(isVisible: Boolean) {
		emergencyBannerController?.isContainerVisible = isVisible
		muteController?.isContainerVisible = isVisible
	}

	/**
	 * The cast throws if the nav host fragment is missing, for example when onCreate returned
	 * early before setContentView; requireNotNull guards the controller itself.
	 */
	private fun findNavController(): NavController {
		val navHostFragment =
			supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
		return requireNotNull(navHostFragment.navController)
	}

	/**
	 * Setting selectedItemId runs the item-selected listener and so the navigation. An already
	 * selected id is skipped, so repeated calls never trigger the reselect handler.
	 */
	private fun selectTab(tab: MainScreenTab) {
		if (mBottomNavigation?.selectedItemId != tab.menuItemId) {
			mBottomNavigation?.selectedItemId = tab.menuItemId
		}
	}

	/**
	 * Calls onSettingsClicked on every mode tab fragment inside the nav host; other fragment types
	 * are ignored.
	 */
	fun clearModesBackStack() {
		getBottomNavFragments().forEach {
			if (it is BaseModeTabFragment) {
				it.onSettingsClicked()
			}
		}
	}

	/**
	 * Returns the fragments inside the primary navigation fragment, which is the nav host; with no
	 * primary fragment the list is empty and every forwarding method does nothing.
	 */
	private fun getBottomNavFragments(): List<Fragment> =
		supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
			?: emptyList()

	/**
	 * True opens the emergency tab. False or null opens a dialog: the overlay when there are
	 * active alarms or alarm presets, otherwise the plain emergency dialog.
	 */
	internal fun openEmergencyResponse(hasUx4: Boolean?) {
		if (hasUx4 == true) {
			selectTab(MainScreenTab.EMERGENCY)
		} else {
			val emergencyRepository =
				AppSingleton.getInstance().moduleProvider.run {
					emergencyAccessModule.emergencyAlarmStateRepository
				}
			val tag = EmergencyDialog::class.java.getTAG()
			val hasActiveAlarms =
				HasActiveEmergencyResponseAlarmsInteractor(
					emergencyRepository,
					EmergencyApiModule.dependencies.provideAlarmIsActiveInteractor()
				)()
			val hasAlarmPresets = HasEmergencyAlarmsInteractor(emergencyRepository)()
			if (hasActiveAlarms || hasAlarmPresets) {
				EmergencyOverlayDialog()
					.show(
						supportFragmentManager,
						EmergencyOverlayDialog::class.java.getTAG()
					)
			} else {
				EmergencyDialog()
					.show(supportFragmentManager, tag)
			}
		}
	}

	/**
	 * A notification's own location id wins, then the location id of its emergency response. The
	 * id is used only if that location is in the cache; otherwise the device unique id is looked
	 * up instead. For example, a notification without a location id whose device belongs to a
	 * cached location selects that location.
	 */
	private fun setCurrentSelectedLocationWithNotification(notification: ArloDevicePushNotification?) {
		if (null != notification) {
			var locationId = notification.locationId
			if (locationId == null && notification.emergencyResponse != null) {
				locationId = notification.emergencyResponse.locationId
			}
			if (locationId != null &&
				GetUserLocationByIdFromCacheInteractor(provideUserLocationsRepository()).invoke(
					locationId
				) != null
			) {
				setCurrentSelectedLocation(locationId)
			} else {
				setCurrentSelectedLocationIdBasedOnDeviceUniqueId(notification.uniqueId)
			}
		}
	}

	/**
	 * A null id or a device with no matching location leaves the current selection unchanged.
	 */
	private fun setCurrentSelectedLocationIdBasedOnDeviceUniqueId(uniqueId: String?) {
		if (null != uniqueId) {
			val userLocation = GetLocationByDeviceUniqueIdInteractor(
				uniqueId,
				provideUserLocationsRepository()
			).invoke()
			if (null != userLocation) {
				setCurrentSelectedLocation(userLocation.locationId)
			}
		}
	}

	/**
	 * The selection is applied in a coroutine, so callers return before the new location is
	 * stored.
	 */
	private fun setCurrentSelectedLocation(locationId: String) {
		lifecycleScope.launch { setCurrentSelectedLocationAction(locationId, this@MainScreenActivity) }
	}

	/**
	 * setIntent makes getIntent() return the new intent for onResume and the helpers that read
	 * `intent`, so this.intent, getIntent() and the parameter all refer to the same object from
	 * here on.
	 */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		setIntent(intent)
		shouldHandleIntentOnResume = true
		val isLocationsEnabled = UserLocationsStateUtils.isLocationsEnabled()
		if (isLocationsEnabled) {
			if (getIntent().hasExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION")) {
				setCurrentSelectedLocationWithNotification(
					getIntent().getSerializableExtra(
						"com.lansalor.app.ARLO_SMART_NOTIFICATION"
					) as ArloDevicePushNotification?
				)
			} else if (getIntent().hasExtra("com.lansalor.app.UNIQUE_ID")) {
				setCurrentSelectedLocationIdBasedOnDeviceUniqueId(
					getIntent().getStringExtra(
						"com.lansalor.app.UNIQUE_ID"
					)
				)
			}
		}
		// A geofencing permission request takes priority: when it is present, the action 1 and 3
		// handling below is skipped for this intent.
		if (intent.getBooleanExtra(
				"com.lansalor.app.REQUEST_PERMISSION_GEOFENCING",
				false
			)
		) {
			isGeofencingPermissionRequested = true
		} else {
			when (intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0)) {
				// Focus and stream the notification's camera
				1 -> {
					// If the devices tab is not active, switching to it is all that happens here.
					// If it is already active, the visible camera fragment is told directly to
					// focus and stream the stored camera.
					val notification =
						intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as ArloDevicePushNotification?
					if (notification != null) {
						mFocusCameraUniqueId = notification.uniqueId
						if (getActiveTab() != MainScreenTab.DEVICES) {
							selectTab(MainScreenTab.DEVICES)
						} else {
							getBottomNavFragments().forEach {
								if (it is CameraViewFragment && it.isVisible) {
									it.focusAndStreamCamera(mFocusCameraUniqueId)
								}
							}
						}
					}
				}
				// Play the notification's clip
				3 -> {
					(intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as ArloDevicePushNotification?)?.let {
						// With locations, the feed tab is selected and the notification activity
						// opens when both ids are present. Without locations, the library tab is
						// selected; if it is already active, the visible library fragment plays
						// the clip directly.
						playClipNotification = it
						if (isLocationsEnabled) {
							selectTab(MainScreenTab.FEED)
							if (it.collapseId != null && it.recordingId != null) {
								val collapseId = requireNotNull(it.collapseId)
								val recordingId: String = it.recordingId
								startLibraryNotificationActivity(collapseId, recordingId)
							}
						} else {
							if (getActiveTab() != MainScreenTab.LIBRARY) {
								selectTab(MainScreenTab.LIBRARY)
							} else {
								getBottomNavFragments().forEach {
									if (it is LibraryNewFragment && it.isVisible && playClipNotification?.recordingId != null) {
										it.playClipFromNotification(playClipNotification)
									}
								}
							}
						}
					}
				}
			}
		}
		// Unlike onCreate, the onboarding and create-location fast-forward checks are not run for
		// later intents.
		checkArloSmartFeedbackIntent(intent)
		checkArloDeeplinkIntent(intent)
		checkSettingsFastForwardIntent(intent)
		checkHelpCenterFastForwardIntent(intent)
		checkEmergencyDialogIntent(getIntent())
		checkManageSessionsIntent(this.intent)
		checkEmergencyTabIntent(this.intent)
		checkDashboardTabIntent(this.intent)
		checkDashboardIntent(this.intent)
		checkMigrationUX4Intent(this.intent)
	}

	/**
	 * Colors the action bar from the primary color attribute, removes its elevation and hides the
	 * title; the logo icon is set only when locations are disabled.
	 */
	private fun setupActionBar() {
		aBar = supportActionBar
		if (aBar != null) {
			aBar?.setBackgroundDrawable(
				ColorDrawable(
					AttrUtil.getColorFromAttr(
						this,
						R.attr.colorPrimary
					)
				)
			)
			aBar?.elevation = 0f
			aBar?.setDisplayShowTitleEnabled(false)
			aBar?.setDisplayUseLogoEnabled(true)
			aBar?.setDisplayShowHomeEnabled(true)
			if (!UserLocationsStateUtils.isLocationsEnabled()) {
				aBar?.setIcon(R.drawable.arlo_logo_header)
			}
		}
	}

    /**
     * Modes show only when mode management is allowed, a location or legacy base station can
     * display modes, and device data has been fetched. The provider then builds the tab list from
     * these flags and whether a selected location is cached.
     */
    private fun getAvailableTabs(): List<MainScreenTab> {
        val showModes = FeaturesAccessUtils.isModesManagementAllowed() &&
            (canModeDisplayForLocations() || canModeDisplayForLegacyBaseStations()) &&
            DeviceUtils.getInstance().devicesDataPresenceState == DevicesDataPresenceState.FETCHED
        val getCurrentSelectedUserLocation = GetCurrentSelectedUserLocationFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository(),
            provideUserLocationsRepository()
        ).invoke()

        val isLocationAvailable = getCurrentSelectedUserLocation != null
        val isLocationsEnabled = UserLocationsStateUtils.isLocationsEnabled()
        return MainScreenTabsProvider().getTabs(
            FeaturesAccessUtils.isEmergencyResponseAllowed(),
            VuezoneModel.getSupportsMultiLocation(),
            showModes,
            isLocationAvailable,
            isLocationsEnabled && isLocationAvailable,
            isLocationsEnabled
        )
    }

    /**
     * Phones are locked to portrait on every tab except the library; tablets, and the library tab,
     * follow the user's rotation setting.
     */
    private fun changeDeviceScreenOrientation(currentTab: MainScreenTab) {
        val isTablet = AppSingleton.getInstance().isTablet
        this.requestedOrientation = if (MainScreenTab.LIBRARY != currentTab && !isTablet) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    /**
     * Feed, devices and mode tabs get the action bar shadow, while dashboard, library and routines
     * lose it; any other tab, such as emergency, keeps its current elevation.
     */
    internal fun changeMenuItemVisibility(tab: MainScreenTab) {
        when (tab) {
            MainScreenTab.FEED, MainScreenTab.DEVICES, MainScreenTab.MODE -> addActionBarShadow()

            MainScreenTab.DASHBOARD, MainScreenTab.LIBRARY, MainScreenTab.ROUTINES -> removeActionBarShadow()

            else -> {
                // NO OP
            }
        }
    }

    /**
     * If an education dialog was just shown, coach marks wait until its dismissal result arrives,
     * and then use whichever tab is active at that moment.
     */
    private fun showEducation(tab: MainScreenTab) {
        if (showEducationDialog(tab)) {
            supportFragmentManager
                .setFragmentResultListener("EDUCATION_DIALOG_DISMISSED", this) { _, _ ->
                    updateCoachMarks(this.getActiveTab())
                }
        } else {
            updateCoachMarks(tab)
        }
    }

    /**
     * Only the feed and routines tabs have education dialogs. Each shows once, because the
     * preference flag is set before the dialog opens. Every other tab logs and returns false.
     */
    private fun showEducationDialog(tab: MainScreenTab): Boolean {
        when (tab) {
            MainScreenTab.FEED -> {
                if (!PreferencesManagerProvider.getPreferencesManager().isFeedEducationDialogShown) {
                    PreferencesManagerProvider.getPreferencesManager().isFeedEducationDialogShown = true
                    showFeedEducationDialog()
                    return true
                }
            }
            MainScreenTab.ROUTINES -> {
                if (!PreferencesManagerProvider.getPreferencesManager().isRoutinesEducationDialogShown) {
                    PreferencesManagerProvider.getPreferencesManager().isRoutinesEducationDialogShown = true
                    showRoutinesEducationDialog()
                    return true
                }
            }
            else -> {
                ArloLog.d(TAG, "unsupported tab: $tab")
            }
        }
        return false
    }

    /**
     * Shows the dashboard education sheet; its result key makes the visible dashboard fragment
     * open its add-widget dialog.
     */
    private fun showDashboardEducationDialog() {
        val keyAddWidgetAction = "EditLocationAction"

        EducationBottomDialog.getInstance(
            educationModelFactory.create(EducationModelType.DASHBOARD),
            keyAddWidgetAction).show(supportFragmentManager, "DashBoard_Education_Bottom_Dialog")

        supportFragmentManager.setFragmentResultListener(keyAddWidgetAction, this) { _, _ ->
            if (keyAddWidgetAction == "EditLocationAction") {
                getBottomNavFragments().forEach { targetFragment ->
                    if (targetFragment is DashboardFragment) {
                        if (targetFragment.isVisible) {
                            targetFragment.onAddWidgetDialogButtonClicked()
                        }
                    }
                }

            }
        }
    }

    /**
     * Shows the locations education sheet; a result with the matching key opens the selected
     * location's settings.
     */
    private fun showLocationsEducationDialog() {
        val keyAddWidgetAction = "AddWidgetAction"

        EducationBottomDialog.getInstance(
            educationModelFactory.create(EducationModelType.LOCATIONS),
            keyAddWidgetAction).show(supportFragmentManager, "Locations_Education_Bottom_Dialog")

        supportFragmentManager.setFragmentResultListener(keyAddWidgetAction, this) { requestKey, _ ->
            if (requestKey == keyAddWidgetAction) {
                toLocationSetting()
            }
        }
    }

    private fun toLocationSetting() {

        // With no selected location, the settings screen is not opened.
        if (currectSelectedUserLocation != null) {
            val intent: Intent = Intent(this, SettingsFragmentsActivity::class.java).apply {
                this.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_USER_LOCATION_SETTINGS)
                this.putExtra("USER_LOCATION_ID", currectSelectedUserLocation)

            }
            startActivity(intent)
        }
    }

    private fun showFeedEducationDialog() {
        EducationBottomDialog.getInstance(educationModelFactory.create(EducationModelType.FEED), null)
            .show(supportFragmentManager, "Feed_Educational_Dialog")
    }

    private fun showRoutinesEducationDialog() {
        EducationBottomDialog.getInstance(educationModelFactory.create(EducationModelType.ROUTINES), null)
            .show(supportFragmentManager, "Routines_Educational_Dialog")
    }

    /**
     * Refreshes the badge count in a coroutine; onResume calls this only when the locations
     * snapshot is on.
     */
    private fun refreshFeedBadgeCount() {
        lifecycleScope.launch {
            refreshFeedBadgeCountBlock()
        }
    }

    /**
     * Failures from the feed module or its repository are caught and logged, so one bad increment
     * does not stop notification handling.
     */
    private fun incrementFeedBadgeCount() {

        @Suppress("TooGenericExceptionCaught")
        runCatching {
            IncrementUnreadFeedCountInteractor(
                AppSingleton.getInstance()
                    .moduleProvider
                    .feedModule
                    .repository
            )()
        }.onFailure {
            ArloLog.d(Companion.TAG, "incrementFeedBadgeCount: Failed to increment Feed count")
        }
    }

    private fun checkArloSmartFeedbackIntent(intent: Intent) {
        // Action 2 reads the notification from getIntent() rather than the parameter; in
        // onNewIntent both are the same object after setIntent. A feedback dialog is built from
        // the notification's recording data, and its system notification is then cancelled.
        if (intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0) == 2) {
            val arloSmartNotification =
                getIntent().getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as? ArloDevicePushNotification
            arloSmartNotification?.let {
                val arloSmartUniqueId = it.uniqueId
                val recordingItem = DayRecordingItem(
                    arloSmartUniqueId,
                    it.utcCreatedDate.toLong(),
                    it.createdDate,
                    it.unsureAnalyticsObject,
                    it.thumbnailUrl,
                    it.smartRegion
                )
                ArloSmartDialog.newInstance(recordingItem)
                    .show(supportFragmentManager, "ARLO_SMART")
                AppSingleton.getInstance().cancelNotification(it.notificationId)
            }
        }
    }

    private fun checkArloDeeplinkIntent(intent: Intent): Boolean {
        // Any deep-link extra makes this return true. Only one specific code starts the setup
        // fast-forward, and only when an ICCID is stored in preferences.
        if (intent.hasExtra("com.lansalor.app.DEEPLINK_ARLO")) {
            val deeplinkCode = intent.getStringExtra("com.lansalor.app.DEEPLINK_ARLO")
            if (deeplinkCode == "simActivationATT") {
                PreferencesManagerProvider.getPreferencesManager().atntSetupIccid?.let {
                    val extras = Bundle(1)
                    extras.putString("com.lansalor.app.ICCID", it)
                    startActivity(
                        SetupActivity.fastForward(
                            SetupFastForward.ATNT_ONBOARDING,
                            this,
                            extras
                        )
                    )
                }
            }
            return true
        }
        return false
    }

    /**
     * Waits for device support to initialize, showing progress while it loads and reporting a load
     * failure as a UI error; the intent starts only once the run callback fires.
     */
    private fun initDeviceSupportAndStartActivity(intent: Intent) {
        DeviceSupport.getInstance().runAfterInitialized(
            object : DeviceSupport.AfterInitializedRunnable() {
                override fun onLoadStarted() {
                    progressDialogManager.showProgress()
                }

                override fun onLoadFinished() {
                    progressDialogManager.hideProgress()
                }

                override fun onLoadFailed(error: String) {
                    VuezoneModel.reportUIError(null, error)
                }

                override fun run() {
                    startActivity(intent)
                }

            })
    }

    /**
     * A setup fast-forward extra starts SetupActivity at that step, after device support has
     * initialized.
     */
    private fun checkOnboardingFastForwardIntent(intent: Intent) {
        val fastForward = intent.getSerializableExtra(SetupActivity.FAST_FORWARD) as? SetupFastForward
        fastForward?.let {
            initDeviceSupportAndStartActivity(SetupActivity.fastForward(it, applicationContext, null))
        }
    }

    /**
     * Action 9 opens the emergency tab, but only when locations are currently enabled.
     */
    private fun checkEmergencyTabIntent(intent: Intent) {
        if ((intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0) == 9) && UserLocationsStateUtils.isLocationsEnabled()) {
            selectTab(MainScreenTab.EMERGENCY)
        }
    }

    /**
     * Action 8 opens the dashboard tab with locations enabled; checkDashboardIntent makes the same
     * check.
     */
    private fun checkDashboardTabIntent(intent: Intent) {
        if ((intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0) == 8) && UserLocationsStateUtils.isLocationsEnabled()) {
            selectTab(MainScreenTab.DASHBOARD)
        }
    }

    /**
     * Only the activity-zones target is handled. The matching system notification is cancelled
     * when its id extra is present, and settings then open at activity zones for the same device
     * id.
     */
    private fun checkSettingsFastForwardIntent(intent: Intent) {
        val fastForward = intent.getSerializableExtra("com.lansalor.app.FAST_FORWARD") as? FastForward
        fastForward?.let {
            when (it) {
                FastForward.TO_ACTIVITY_ZONES_SETTINGS -> {
                    if (intent.hasExtra("com.lansalor.app.CANCEL_NOTIFICATION_ID")) {
                        val notificationId = intent.getIntExtra("com.lansalor.app.CANCEL_NOTIFICATION_ID", -1)
                        NotificationManagerCompat.from(this)
                            .cancel(notificationId)
                        AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory.onNotificationRemoved(notificationId)
                    }
                    val uniqueId = intent.getStringExtra("com.lansalor.app.UNIQUE_ID")
                    val extras = Intent(this, SettingsFragmentsActivity::class.java)
                    extras.putExtra(
                        "com.lansalor.app.FAST_FORWARD",
                        FastForward.TO_ACTIVITY_ZONES_SETTINGS
                    )
                    extras.putExtra("com.lansalor.app.UNIQUE_ID", uniqueId)
                    startActivity(extras)
                }
                else ->{
                // NO OP
                }
            }
        }
    }

    /**
     * The alarm lookup runs on every call, even when the action extra matches none of the branches
     * below.
     */
    private fun checkEmergencyDialogIntent(intent: Intent) {
        val dialogFlowTag = EmergencyDialog::class.java.TAG

        val hasEmergencyAlarms = HasEmergencyAlarmsInteractor(
            AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyAlarmStateRepository
        ).invoke()
        val isLocationEnabled = UserLocationsStateUtils.isLocationsEnabled()
        when (intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0)) {
            4 -> {
                openEmergencyResponse(isLocationEnabled)
            }
            // Siren confirmation: with alarms present it opens the emergency tab or the overlay;
            // without alarms it forwards the action to the emergency tab or opens the dialog at
            // siren confirmation.
            5 -> {
                if (hasEmergencyAlarms) {
                    if (isLocationEnabled) {
                        selectTab(MainScreenTab.EMERGENCY)
                    } else {
                        EmergencyOverlayDialog().show(supportFragmentManager, EmergencyOverlayDialog::class.java.TAG)
                    }
                } else if (isLocationEnabled) {
                    startEmergencyForward(intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0))
                } else {
                    EmergencyDialog.getInstance(EmergencyDialog.FastForward.TO_SIREN_CONFIRMATION)
                        .show(supportFragmentManager, dialogFlowTag)
                }
            }
            // Call a friend: with locations it forwards the action to the emergency tab; otherwise
            // the dialog opens at the call-a-friend step.
            6 -> {
                if (isLocationEnabled) {
                    startEmergencyForward(intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0))
                } else {
                    EmergencyDialog.getInstance(EmergencyDialog.FastForward.TO_CALL_A_FRIEND)
                        .show(supportFragmentManager, dialogFlowTag)
                }
            }
            // Alarm creation does nothing when no emergency alarms exist.
            7 -> if (hasEmergencyAlarms) {
                if (isLocationEnabled) {
                    selectTab(MainScreenTab.EMERGENCY)
                } else {
                    EmergencyOverlayDialog().show(supportFragmentManager, EmergencyOverlayDialog::class.java.TAG)
                }
            }
            else ->{
                // NO OP
            }
        }
    }

    /**
     * Same condition and effect as checkDashboardTabIntent; whichever runs second finds the tab
     * already selected and does nothing.
     */
    private fun checkDashboardIntent(intent: Intent) {
        if ((intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0) == 8) && UserLocationsStateUtils.isLocationsEnabled()) {
            selectTab(MainScreenTab.DASHBOARD)
        }
    }

    private fun checkMigrationUX4Intent(intent: Intent) {
        // The extra is removed before the dialog opens, so checking the same intent again, as
        // onNewIntent does, does not open a second migration dialog.
        val forward = intent.getStringExtra("SHOW_MIGRATION_FLOW_TAG") ?: return
        if (forward == "FAST_FORWARD_TO_MIGRATION_FLOW") {
            intent.removeExtra("SHOW_MIGRATION_FLOW_TAG")
            initializeMigrationModule(
                MigrationRouterImpl(
                    applicationContext,
                    null,
                )
            )
            MigrationHostDialog()
                .show(supportFragmentManager, "MigrationHostDialog")
        }
    }

    /**
     * When the emergency tab is already active, the action value goes to its fragment. Otherwise
     * the tab is only selected and the value is not passed on here.
     */
    private fun startEmergencyForward(valueEmergencyDialog: Int) {
        if (getActiveTab() == MainScreenTab.EMERGENCY) {
            for (f in getBottomNavFragments()) {
                if (f is EmergencyTabFragment) {
                    f.handleSmartActions(valueEmergencyDialog)
                }
            }
        } else {
            selectTab(MainScreenTab.EMERGENCY)
        }
    }

    /**
     * A missing user id or missing case id throws IllegalArgumentException, and the help center
     * then does not open.
     */
    private fun checkHelpCenterFastForwardIntent(intent: Intent) {
        intent.getStringExtra("HELP_CENTER_FAST_FORWARD_TAG")?.apply {
            when(this) {
                "FAST_FORWARD_TO_HELP_CENTER_CASE" -> {
                    // The UI type follows the current locations setting: UX4 when enabled, UX3
                    // otherwise.
                    val caseId: String? = intent.getStringExtra("CASE_ID_BUNDLE_KEY")

                    val uiType = if (UserLocationsStateUtils.isLocationsEnabled()) UiType.UX4 else UiType.UX3
                    launchHelpCenterForSupportCase(
                        context = this@MainScreenActivity,
                        configuration = AppSingleton.getInstance().moduleProvider.helpCenterModule.configuration,
                        accessToken = CommonAccountManager.getInstance().accessToken,
                        userId = CommonAccountManager.getInstance().userInfo?.id ?: throw IllegalArgumentException("Required value was null."),
                        commonErrorText = getString(com.lansalor.commonresources.R.string.help_center_unavailable_error),
                        supportCaseId = caseId ?: throw IllegalArgumentException("Required value was null."),
                        uiType = uiType
                    )
                }
            }
        }
    }

    private fun checkLocationsFastForwardIntent(intent: Intent) {
        if (intent.getBooleanExtra("CREATE_LOCATION_ACTION", false)) {
            openCreateLocationPage()
        }
    }

    private fun checkManageSessionsIntent(intent: Intent) {
        intent.getStringExtra("PRIVACY_CENTER_FAST_FORWARD_TAG")?.apply {
            when(this) {
                "FAST_FORWARD_TO_PRIVACY_CENTER_MANAGE_SESSIONS" -> {
                    AppPrivacyCenterLauncher.launchManageSessions(
                        context = this@MainScreenActivity,
                        externalRouter = getArloExternalRouter()
                    )
                }
            }
        }
    }

    /**
     * toLoginScreen finishes this activity and every activity below it in the task after starting
     * login; toProfile and toGrantAccess open account management and settings respectively.
     */
    private fun getArloExternalRouter(): ArloExternalRouter {
        return object : ArloExternalRouter {
            override fun toLoginScreen() {
                AppSingleton.getInstance().goLogin(1000, null)
                // Finish the current activity and all parent activities
                finishAffinity()
            }

            override fun toProfile() {
                CommonAccountManager.getInstance()
                    .initAccountManagement(
                        this@MainScreenActivity,
                        ProfileLoadCallback(this@MainScreenActivity)
                    )
            }

            override fun toGrantAccess() {
                startActivity(Intent(this@MainScreenActivity, SettingsFragmentsActivity::class.java).apply {
                    putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_GRANT_ACCESS)
                })
            }
        }
    }

    override fun onPause() {
        ArloLog.d(Companion.TAG, "=============== OnPause MainScreenActivity =============", true)
        m_bActivityRunning = false
        super.onPause()
    }


    private fun logNotificationAction(action: EventProperties.EventPropertyValue) {
        val extras = EventProperties()
        extras.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Action_Type, action)
        AppSingleton.getLogger().logEvent(
            LoggingCategory.User_Engagement,
            EventKey.FUNC_Notification_Action_Invoked,
            extras
        )
        ArloLog.i(TAG, "Notification action invoked.", forceLogToCrashlytics = false, arloContext = ArloContext.withNewTransId())
    }

    /**
     * Opening events are logged once per delivered intent. A normal notification extra is checked
     * first, and the smart-notification extra only when it is absent.
     */
    override fun onResume() {
        super.onResume()

        ArloLog.i(TAG,  "onResume. check DataModelIntegrityChecker")

        if (shouldHandleIntentOnResume) {
            shouldHandleIntentOnResume = false
            val notification = intent.getSerializableExtra("com.lansalor.app.ARLO_NORMAL_NOTIFICATION") as? ArloDevicePushNotification
            if (notification != null) {
                ArloLog.i(TAG, "App has been opened via notification.", forceLogToCrashlytics = false, arloContext = ArloContext.withNewTransId())
                AppSingleton.getLogger().logNotificationOpenedEvent(LoggingCategory.User_Engagement, notification)
            } else {
                val smartNotification = intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as? ArloDevicePushNotification
                if (smartNotification != null) {
                    ArloLog.i(TAG, "App has been opened via notification.", forceLogToCrashlytics = false, arloContext = ArloContext.withNewTransId())
                    AppSingleton.getLogger().logNotificationOpenedEvent(LoggingCategory.User_Engagement, smartNotification)
                }
            }
        }

        // An integrity failure stops the rest of onResume, including geofencing checks, banners
        // and badge refreshes.
        if (!ArloDataModelIntegrityChecker().checkDataModelIntegrity()) {
            ArloLog.i(TAG, "onResume. DataModelIntegrityChecker returns false")
            return
        }

        // Only the first of the three start extras present is logged, in the order E911, call a
        // friend, alarm.
        if (intent.hasExtra("com.lansalor.app.START_E911")){
            logNotificationAction(EventProperties.EventPropertyValue.E_911)
        }else if (intent.hasExtra("com.lansalor.app.START_CALL_A_FRIEND")){
            logNotificationAction(EventProperties.EventPropertyValue.Call_A_Friend)
        }else if (intent.hasExtra("com.lansalor.app.START_ALARM")){
            logNotificationAction(EventProperties.EventPropertyValue.Alarm)
        }

        if (!this.m_bActivityRunning) {
            ArloLog.d(Companion.TAG, "=============== onResume MainScreenActivity 2 =============", true)

            m_bActivityRunning = true
        }

        // Rebuilding the navigation picks up tab changes made while paused, then reselects the
        // active tab.
        if (!isStartingApp) {
           configureBottomNavigationView() // refresh navigation view
        }

        NetworkUtils.getInstance().resetNetworkPreference()

        isStartingApp = false
        checkGeofencingPermission()
        invalidateOptionsMenu() // refresh options menu
        // In-house builds check the MQTT prerequisites 3000 ms after each resume, until one check
        // reports that the warning was shown.
        if (isInHouseBuild()) {
            Handler().postDelayed(
                {
                    if(wasMqttPrerequisitesWarningShown) return@postDelayed
                    wasMqttPrerequisitesWarningShown = showMqttPrerequisitesStatusWarningIfNeeded(this)
                },
                3000
            )
        }

        // Delayed by 1000 ms. If the multiple-action menu view is not found at that point, no
        // coach mark is shown.
        Handler().postDelayed(
            { checkAndShowEmergencyMenuCoachmark() },
            1000
        )
        showDeletedLocationSnackbar()
        showLeftSharedLocationSnackbar()
        updateE911Banner()
        if(isLocationsEnabled) {
            refreshFeedBadgeCount()
        }
    }

    /**
     * Shows a snackbar if a location is deleted from dashboard
     * */
    private fun showDeletedLocationSnackbar() {
        // The stored name is cleared before showing, so the snackbar appears once per deletion; a
        // null root throws IllegalArgumentException.
        PreferencesManagerProvider.getPreferencesManager().deletedLocationName?.let { locationName ->
            PreferencesManagerProvider.getPreferencesManager().deletedLocationName = null
            showSnackbar(
                root ?: throw IllegalArgumentException("Required value was null."),
                String.format(getString(RString.string.a82eb97f9700b9be6cd5b66fc593439dc), locationName),
                AttrUtil.getResourceFromAttr(this, R.attr.arloPrimaryColor),
                AttrUtil.getResourceFromAttr(this, R.attr.arloTertiaryColor)
            )
        }
    }

    /**
     * Shows a snackbar if a shared location has been left from dashboard
     * */
    private fun showLeftSharedLocationSnackbar() {
        // Same once-only pattern as the deletion snackbar, driven by the left-shared-location
        // name.
        PreferencesManagerProvider.getPreferencesManager().leftSharedLocationName?.let { locationName ->
            PreferencesManagerProvider.getPreferencesManager().leftSharedLocationName = null
            showSnackbar(
                root ?: throw IllegalArgumentException("Required value was null."),
                String.format(getString(RString.string.aca62719fe5321e36006a2a45887e0f6e), locationName),
                AttrUtil.getResourceFromAttr(this, R.attr.arloPrimaryColor),
                AttrUtil.getResourceFromAttr(this, R.attr.arloTertiaryColor)
            )
        }
    }


    /**
     *
     * Shows a snackbar with the passed colors and text
     * */
    private fun showSnackbar(
        view: View,
        text: String,
        backgroundColorAttr: Int,
        textColorAttr: Int
    ) {
        // Both color arguments are color resource ids; the callers resolve them from theme
        // attributes with getResourceFromAttr, because ContextCompat.getColor takes a resource id,
        // not an attribute.
        val context = this@MainScreenActivity
        Snackbar.make(context, view, text, Snackbar.LENGTH_SHORT).apply {
            this.view.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    backgroundColorAttr
                )
            )
            // The text view is found by the Material snackbar_text id and given the text color and
            // a bold version of its typeface.
            val textView = this.view.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    textColorAttr
                )
            )
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        }.show()
    }

    private fun updateCoachMarks(tab: MainScreenTab) {
        // Only register one coachmark per active tab
        when (tab) {
            MainScreenTab.FEED -> showExplainUsingCalendarCoachMark()
            MainScreenTab.DEVICES -> showExplainAddingNewDevicesCoachMark()
            MainScreenTab.DASHBOARD -> {
                // On the dashboard, the settings coach mark is skipped while the create-location
                // extra is on the intent.
                if (intent.getBooleanExtra("CREATE_LOCATION_ACTION", false)) {
                    return
                }
                showExplainFindSettingCoachMark()
            }
            MainScreenTab.ROUTINES -> {
                // Walks from the visible routines fragment into its nested nav host to find the
                // visible tabs fragment's anchor; any missing link in the chain means no coach
                // mark is shown.
                getBottomNavFragments()
                    .firstOrNull { it is RoutinesFragment && it.isVisible }
                    ?.childFragmentManager
                    ?.findFragmentById(R.id.nav_host_fragment)
                    ?.childFragmentManager
                    ?.fragments
                    ?.filterIsInstance<RoutinesTabsFragment>()
                    ?.firstOrNull { it.isVisible }
                    ?.getAnchorViewForCoachMark()
                    ?.let { anchorView ->
                        showExplainAutomationTabCoachMark(anchorView)
                    }
            }
            else -> { }
        }
    }

    private fun showExplainUsingCalendarCoachMark() {
        if (ShouldShowCoachmarkInteractor(PreferencesManagerProvider.getPreferencesManager())(
                CoachMarkType.EXPLAIN_USING_CALENDAR
            )
        ) {
            val button: View? = locationToolbar?.findViewById(R.id.toggleListButton)
            // If the toggle button exists, the coach mark shows immediately. Otherwise a layout
            // listener waits until the button appears and removes itself after displaying it.
            button?.let {
                CoachMarkManager.displayCoachmark(
                    CoachMarkType.EXPLAIN_USING_CALENDAR,
                    button,
                    coachMarkAlignment = CoachMarkAlignment.BOTTOM
                )
            } ?: run {
                // Since the toolbar layout was not set up yet we must wait
                locationToolbar?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        leftWas: Int,
                        topWas: Int,
                        rightWas: Int,
                        bottomWas: Int
                    ) {
                        val button = locationToolbar?.findViewById<View>(R.id.toggleListButton)
                            if (button != null) {
                                CoachMarkManager.displayCoachmark(
                                    CoachMarkType.EXPLAIN_USING_CALENDAR,
                                    button,
                                    coachMarkAlignment = CoachMarkAlignment.BOTTOM
                                )
                                locationToolbar?.removeOnLayoutChangeListener(this)
                            }
                        }
                    })
            }
        }
    }

    private fun showExplainFindSettingCoachMark() {
        if (ShouldShowCoachmarkInteractor(PreferencesManagerProvider.getPreferencesManager())(
                CoachMarkType.EXPLAIN_FIND_SETTINGS
            )
        ) {
            CoachMarkManager.displayCoachmark(
                CoachMarkType.EXPLAIN_FIND_SETTINGS,
                findViewById<View>(R.id.profile)
            )
        }
    }

    /**
     * The devices coach mark always waits for a toolbar layout pass. It is ignored while another
     * tab is active, and the listener removes itself once the switcher arrow is found.
     */
    private fun showExplainAddingNewDevicesCoachMark() {
        val shouldShowCoachmarkInteractor = ShouldShowCoachmarkInteractor(PreferencesManagerProvider.getPreferencesManager())
        if (shouldShowCoachmarkInteractor(CoachMarkType.EXPLAIN_ADDING_NEW_DEVICES).not()) return
        locationToolbar?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                if (getActiveTab() != MainScreenTab.DEVICES) {
                    return
                }
                locationToolbar?.findViewById<View?>(R.id.locationSwitcherArrow)?.let {
                    CoachMarkManager.displayCoachmark(CoachMarkType.EXPLAIN_ADDING_NEW_DEVICES, it, coachMarkAlignment = CoachMarkAlignment.BOTTOM)
                    locationToolbar?.removeOnLayoutChangeListener(this)
                }
            }
        })
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // With locations, the settings badge depends on the selected location and nothing happens
        // if none is cached; without locations a global badge is used. The result arrives through
        // a callback that retitles the item.
        menu.findItem(R.id.action_settings)?.let { settingsItem ->
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                GetCurrentSelectedLocationIdFromCacheInteractor(provideCurrentSelectedLocationIdRepository())
                    .invoke()?.let { locationId ->
                        BreadcrumbBadgeForLocationInteractor(
                            locationId,
                            callback = { finalValue ->
                                configureBreadcrumbBadge(finalValue, settingsItem)
                            }
                        ).invoke()
                    }
            } else {
                BreadcrumbBadgeInteractor(callback = { finalValue ->
                    configureBreadcrumbBadge(finalValue, settingsItem)
                }).invoke()
                // In the non-locations branch, the options icon gets a tinted menu drawable whose
                // badge dot is shown whenever that item exists, independent of the callback's
                // value.
                val settingsImage = menu.findItem(R.id.action_options)
                if (settingsImage != null) {
                    ContextCompat.getDrawable(this, com.lansalor.actionbars.R.drawable.baseline_menu_white_48)?.let { drawable ->
                        BreadcrumbBadgeDrawable(this, drawable).also {
                            it.setColorFilter(
                                PorterDuffColorFilter(
                                    AttrUtil.getColorFromAttr(this, com.lansalor.commonresources.R.attr.uiColorHighlight),
                                    PorterDuff.Mode.SRC_ATOP
                                )
                            )
                            it.showBadge()
                            settingsImage.icon = it
                        }
                    }
                }
            }
        }
        // Returning false tells the framework not to display the options menu for this
        // preparation; the badge work above still runs.
        return false
    }

    private fun configureBreadcrumbBadge(finalValue: Boolean, settingsItem: MenuItem) {
        if (finalValue) {
            // The bullet is added as an HTML entity and decoded by fromHtml, then the whole title,
            // bullet included, gets the highlight color.
            val bullet = " &bull;"
            val colored = Html.fromHtml(getString(com.lansalor.commonresources.R.string.settings_label_title) + bullet)
            val spannableString = SpannableString(colored)
            spannableString.setSpan(
                ForegroundColorSpan(AttrUtil.getColorFromAttr(this, com.lansalor.commonresources.R.attr.uiColorHighlight)),
                0,
                spannableString.length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            settingsItem.title = spannableString
        } else {
            settingsItem.title = getString(com.lansalor.commonresources.R.string.settings_label_title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Logout sends an analytics event and asks for confirmation first; the logout itself
            // runs only after the dialog is confirmed.
            R.id.action_logout -> {
                AppSingleton.getInstance().sendEventGA(
                    "Logout",
                    "Logout", null
                )
                showLogoutConfirmationDialog(item.itemId)
                return true
            }

            // Same steps as the toolbar profile click: clear the mode back stacks, then open
            // settings with request code 547.
            R.id.action_settings -> {
                this.clearModesBackStack()
                val intent = Intent(this, SettingsFragmentsActivity::class.java)
                startActivityForResult(intent, 547)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides any progress dialog first, then opens login with the given reason and finishes this
     * activity and all activities below it.
     */
    internal fun goToLoginScreen(reason: Int) {
        progressDialogManager.hideProgress()
        AppSingleton.getInstance().goLogin(reason, null)
        finishAffinity()
    }

    private fun showLogoutConfirmationDialog(menuItemId: Int) {
        try {
            // On confirm, progress is shown and logout runs in a coroutine; any exception thrown
            // while building or showing the dialog is logged and otherwise ignored.
            Alert(
                this, Alert.ALERT_TYPE.CONFIRM
            ).show(
                null,
                getString(com.lansalor.commonresources.R.string.login_logout_conf_dialog_message),
                { dialog, which ->
                    progressDialogManager.showProgress()
                    lifecycleScope.launch { logoutConfirmation(menuItemId) }
                },
                null
            )
        } catch (e: Throwable) {
            ArloLog.e(Companion.TAG, "Error showing dialog ShowLogoutConfirmationDialog", e)
        }
    }

    /**
     * Map current selection id to the [MainScreenTab] instance
     * @return [MainScreenTab] instance that is currently selected.
     */
    override fun getActiveTab() =
        MainScreenTab.values().firstOrNull { mainScreenTab ->
            mBottomNavigation?.let { mainScreenTab.menuItemId == it.selectedItemId } == true
        } ?: MainScreenTab.DEVICES

    /**
     * Does nothing without a handler, that is outside onStart to onStop. Otherwise any pending
     * check is cancelled and a new one scheduled 10000 ms later, so repeated calls leave one
     * pending check. The active tab reported by getActiveTab falls back to DEVICES when nothing
     * matches the selected item.
     */
    internal fun checkTrialExpiry() {
        trialExpirationDialogsHandler?.let {
            it.removeCallbacksAndMessages(null)
            trialExpirationDialogsHandler?.postDelayed(
                { trialExpirationDialogsController?.checkAndShowTrialDialog() },
                /* delayMillis = */
                10000
            )
        }

    }

    /**
     * The handler must be created before checkTrialExpiry, which does nothing without one; the SSE
     * listener is added only if it is not already registered.
     */
    override fun onStart() {
        super.onStart()
        (this as? IPermissionChecker)?.let { StreamUtils.getInstance().addPermissionChecker(it) }
        muteTimeWatcher?.start()
        muteController?.refresh(Account.current().muteConfiguration)
        // A new handler each start replaces the null left by onStop, which also tells
        // handleDataModelChange that the activity is started again.
        trialExpirationDialogsHandler = Handler()
        checkTrialExpiry()
        val listener: INotificationListener = this
        if (!SseUtils.isSSEListenerAdded(listener)) {
            SseUtils.addSSEListener(listener)
        }
    }

    /**
     * Mirrors onStart in reverse: the permission checker is removed, the mute watcher stopped,
     * pending trial checks are dropped and the handler cleared, then the SSE listener removed.
     */
    override fun onStop() {
        (this as? IPermissionChecker)?.let { StreamUtils.getInstance().removePermissionChecker(it) }
        muteTimeWatcher?.stop()
        trialExpirationDialogsHandler?.let {
            it.removeCallbacksAndMessages(null)
            trialExpirationDialogsHandler = null
        }
        SseUtils.removeSSEListener(this)

        super.onStop()
    }

    override fun onBackPressed() {
        val activeTab = getActiveTab()
        // Propagate onBackPressed to active tab nested fragments
        if (activeTab == MainScreenTab.DEVICES) {
            // For each nav fragment in order, a visible camera fragment either leaves fullscreen
            // or sends the task to the background, and the loop continues; the first other
            // fragment makes super handle back and returns. With no fragments, back does nothing
            // on this tab.
            for (frag in getBottomNavFragments()) {
                if (frag is CameraViewFragment && frag.isVisible) {
                    if (frag.getIsFullScreen()) {
                        frag.onFullscreenRequest(false, frag.idFullScreen)
                    } else {
                        moveTaskToBack(true)
                    }
                    continue
                }
                super.onBackPressed()
                return
            }
        } else if (activeTab == MainScreenTab.MODE) {
            // The visible mode fragment handles back first; if it does not consume it, the task
            // moves to the background instead of finishing the activity.
            if (!fragmentOnBackPressed()) moveTaskToBack(true)
        } else if (activeTab == MainScreenTab.ROUTINES) {
            // Visible routines fragments try to navigate up within their own stack; when they
            // cannot, the task moves to the background.
            for (frag in getBottomNavFragments()) {
                if (frag is RoutinesFragment) {
                    if (frag.isVisible && !frag.navigateUp()) moveTaskToBack(true)
                }
            }
        } else if (activeTab == MainScreenTab.FEED) {
            // On the feed tab, back only leaves bulk-edit mode; with no bulk menu open, the press
            // has no effect.
            if (isSecondaryBottomMenuShowing) {
                feedActionListener?.apply { exitBulkEdit() }
                hideFeedBulkActions()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 547 with data is examined; a true library-filter flag in it
        // switches to the library tab.
        if (resultCode == 547 && data != null) {
            val filterChanged = data.getBooleanExtra(
                "com.lansalor.app.LIB_FILTER", false
            )
            if (filterChanged) {
                selectTab(MainScreenTab.LIBRARY)
            }
        }
    }

    private fun checkAndShowEmergencyMenuCoachmark() {
        val anchor = findMultipleActionMenuItemView()
        // Both the preference check and a laid-out anchor view are needed; closing the coach mark
        // records it as shown so it does not come back.
        if (shouldShowEmergencyResponseCoachmark() && anchor != null) {
            val coachMark = CoachMarkManager.generateCoachMark(
                context = this@MainScreenActivity,
                coachMarkType = CoachMarkType.EXPLAIN_EMERGENCY_RESPONSE_EMERGENCY_MENU
            )
            val closeHandler = CoachMarkCloseHandler(
                CoachMarkType.EXPLAIN_EMERGENCY_RESPONSE_EMERGENCY_MENU,
                object : CoachMarkCloseHandler.CoachMarkClosedListener {
                    override fun onCoachMarkClosed(coachMarkType: CoachMarkType) {
                        setShownEmergencyResponseCoachmark()
                    }
                }
            )
            val anchorProvider = SingleAnchorProvider(anchor)
            CoachMarkManager.displayCoachMark(anchorProvider, coachMark, null, closeHandler)
        }
    }

    /**
     * Without a smart subscription the coach mark never shows; otherwise the preference-backed
     * interactor decides.
     */
    private fun shouldShowEmergencyResponseCoachmark(): Boolean {
        if (VuezoneModel.getArloSmart() == null) {
            return false
        }
        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        return ShouldShowEmergencyResponseEmergencyMenuCoachmarkInteractor(preferencesManager)()
    }

    private fun setShownEmergencyResponseCoachmark() {
        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        SetShownEmergencyResponseEmergencyMenuCoachmarkInteractor(preferencesManager)()
    }

    /**
     * Searches the whole window decor, so the anchor is found wherever the menu item view sits,
     * and null is returned before it is laid out.
     */
    private fun findMultipleActionMenuItemView(): View? {
        return window.decorView.findViewById(R.id.action_multiple)
    }

    /**
     * Opens the library tab for the given source with a default filter
     */
    fun openLibraryPage(source: Source) = openLibraryPage(source, LibFilterFactory().create())

    /**
     * Opens the library tab for the given source and filter
     */
    fun openLibraryPage(source: Source, filter: LibFilter) {
        // Switch tabs on the main thread
        Handler(Looper.getMainLooper()).post {
            // Posted to the main looper, so this can be called from any thread; the filter and
            // source are stored before the tab switch, and any throwable is only logged.
            try {
                AppSingleton.getInstance().setLibFilter(filter)
                SetLibrarySourceInteractor(source).invoke()
                selectTab(MainScreenTab.LIBRARY)
            } catch (throwable: Throwable) {
                ArloLog.e(Companion.TAG, "Unable to switch tabs")
            }
        }
    }

    /**
     * Finishes the activity when the singleton judges the memory level severe enough and the
     * activity is running, that is between onResume and onPause.
     */
    override fun onTrimMemory(level: Int) {
        if (AppSingleton.getInstance().TrimMemoryCheck(level) && m_bActivityRunning) {
            finish()
        }
    }

    /**
     * Forwards to the ModeViewFragment currently shown inside the visible mode tab; if the current
     * fragment is another type, nothing happens.
     */
    override fun nextFragment(fragmentBundle: SupportFragmentKlassBundle) {
        for (frag in getBottomNavFragments()) {
            if (frag is BaseModeTabFragment) {
                if (frag.isVisible) {
                    (frag.getCurrentFragment() as? ModeViewFragment)?.let {
                        it.nextFragment(fragmentBundle)
                    }
                }
            }
        }
    }

    override fun onBack() {
        onBackPressed()
    }

    /**
     * Pops the entire back stack of the activity's own fragment manager; the nav host's child
     * stacks are not touched.
     */
    override fun clearFragmentsBackStack() {
        supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Returns whatever the visible mode fragment reports. If there is none, it logs the tab, the
     * navigation child count and the lifecycle state and returns false, which makes onBackPressed
     * move the task back.
     */
    fun fragmentOnBackPressed(): Boolean {
        getBottomNavFragments().firstOrNull { it is BaseModeTabFragment && it.isVisible }?.let {
            return (it as BaseModeTabFragment).onBackPressed()
        }
        ArloLog.e(Companion.getTAG(), "Mode fragment was not found! " +
                "Current tab ${getActiveTab()}, # tabs ${mBottomNavigation?.childCount}, " +
                "lifecycle state ${lifecycle.currentState.name}", null, true)
        return false
    }

    override fun onLocationClicked(location: BaseLocation) {
        getBottomNavFragments().forEach {
            if (it is BaseModeTabFragment && it.isVisible) {
                it.onLocationClicked(location)
            }
        }
    }

    fun setIdAddModeTransaction(id: Int) {
        getBottomNavFragments().forEach {
            if (it is BaseModeTabFragment && it.isVisible) {
                it.setIdAddModeTransaction(id)
            }
        }
    }

    override fun onModeWizardFinished() {
        getBottomNavFragments().forEach {
            if (it is BaseModeTabFragment && it.isVisible) {
                it.onModeWizardFinished()
            }
        }
    }

    fun setIdGeoModeTransaction(id: Int) {
        getBottomNavFragments().forEach {
            if (it is BaseModeTabFragment && it.isVisible) {
                it.setIdGeoModeTransaction(id)
            }
        }
    }

    fun onGeoModeWizardFinished() {
        getBottomNavFragments().forEach {
            if (it is BaseModeTabFragment && it.isVisible) {
                it.onGeoModeWizardFinished()
            }
        }

        // The editing geolocation is removed after the fragments are told, even when no mode
        // fragment was visible.
        AppSingleton.getInstance().geoLocationManager.removeEditingGeoLocation()
    }

    //region UI
    internal fun configureBottomNavigationView() {
        // The active tab is read before rebuilding and reselected afterwards, so a data refresh
        // keeps the user on the same tab.
        val activeTab = getActiveTab()
        configureBottomNavigationView(requireNotNull(mBottomNavigation), getAvailableTabs())
        selectTab(activeTab)
    }

    /**
     * Data-model events can arrive off the main thread, hence the runOnUiThread blocks; the cast
     * throws if the event is not a DataModelEventClass.
     */
    override fun handleDataModelChange(event: EventObject) {
        super.handleDataModelChange(event)
        @Suppress("RemoveRedundantQualifierName")
        val dmec = event as DataModelEventClass
        // Device, automation or capability changes rebuild the tabs and re-run the phone-state
        // permission check on the UI thread.
        if (dmec.eventType == DataModelEventClass.ChangeType.DEVICES_ADDED ||
                dmec.eventType == DataModelEventClass.ChangeType.DEVICES_REFRESHED ||
                dmec.eventType == DataModelEventClass.ChangeType.AUTOMATION_REFRESHED ||
                dmec.eventType == DataModelEventClass.ChangeType.CAPABILITIES_REFRESHED) {
            runOnUiThread {
                configureBottomNavigationView()

                // Handle configure READ_PHONE_STATE here.
                checkReadPhoneStatePermissionsAndRun(null, null, null, Manifest.permission.READ_PHONE_STATE)
            }

            // Geofencing starts on the first devices-added event after the geolocation manager is
            // ready; the flag stops it from starting again.
            if (dmec.eventType == DataModelEventClass.ChangeType.DEVICES_ADDED &&
                    AppSingleton.getInstance().geoLocationManager.isReady &&
                    !isGeofencingFlowStarted) {

                isGeofencingFlowStarted = true
                startGeofencingFlow()
            }
        } else if (dmec.eventType == DataModelEventClass.ChangeType.TRACKED_GEOLOCATIONS_CHANGE ||
                dmec.eventType == DataModelEventClass.ChangeType.LOCATION_PERMISSION_CHANGED) {

            // Tracked geolocation or location permission changes re-evaluate whether the
            // permission wizard should open or close.
            checkGeofencingPermission()
        } else if (dmec.eventType == DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE ||
                dmec.eventType == DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED) {
            // While the activity is started the handler exists, so the immediate trial check is
            // skipped; the add-device and coach mark checks run either way.
            runOnUiThread {
                // Only check for subscription if the handler is null
                if (trialExpirationDialogsHandler == null) {
                    trialExpirationDialogsController?.checkAndShowTrialDialog()
                }

                // Check if some deep link triggered add device.
                startAddDeviceFlowIfNecessary()

                // Check if it's the time to show new Emergency Menu coachmark.
                checkAndShowEmergencyMenuCoachmark()
            }
        } else if (dmec.eventType == DataModelEventClass.ChangeType.MODE_CHANGE) {
            // A mode change can also start geofencing, but only once device data is fetched, the
            // manager is ready and no flow has started yet.
            if (DeviceUtils.getInstance().devicesDataPresenceState == DevicesDataPresenceState.FETCHED && AppSingleton.getInstance().geoLocationManager.isReady && !isGeofencingFlowStarted) {
                isGeofencingFlowStarted = true
                startGeofencingFlow()
            }
        } else if (dmec.eventType == DataModelEventClass.ChangeType.E911_CALL_STATE_CHANGED) {
            runOnUiThread {
                updateE911Banner()
            }
        }

        // Changes menu visibility on every data model update
        runOnUiThread {
            // Runs after every event type, including ones none of the branches matched.
            changeMenuItemVisibility(getActiveTab())
        }
    }

    private fun startGeofencingFlow() {
        // Picks the first suitable criterion in enum declaration order; if none is suitable, no
        // activity starts.
        Stream.of(*GeofencingFlowCriteria.values())
                .filter { criteria -> criteria.isSuitable() }
                .findFirst()
                .ifPresent { typeOfCriteria -> runGeofencingActivity(typeOfCriteria) }
    }

    private fun runGeofencingActivity(criteria: GeofencingFlowCriteria) {
        val intent = Intent(this, GeofencingActivity::class.java)
        intent.putExtra("typeOfCriteria", criteria)
        startActivity(intent)
    }

    private fun checkGeofencingPermission() {
        // Permission counts as missing only when there are tracked geolocations, the manager is
        // active and the runtime permissions are not granted.
        val permissionMissing = AppSingleton.getInstance().geoLocationManager.hasTrackedGeoLocations() &&
                AppSingleton.getInstance().geoLocationManager.isActive &&
                !isGeofencingPermissionsGranted(this)

        // Unless the flow was requested, (re)start the wizard only if it isn't shown yet
        // and a permission is missing
        if (!isGeofencingPermissionRequested && (isGeofencingPermissionShown || !permissionMissing)) {
            // If the permission is back to normal while the wizard is shown, close it
            if (!permissionMissing && isGeofencingPermissionShown) {
                // Example: the wizard was shown, then the user granted permission in system
                // settings; the next check finds nothing missing, cancels the wizard and drops the
                // reference.
                geofencingPermissionWizard?.run {
                    cancel()
                    geofencingPermissionWizard = null
                }
            }
            return
        }

        // Starting the wizard consumes any pending request and marks the wizard as shown.
        isGeofencingPermissionRequested = false
        isGeofencingPermissionShown = true

        //(Re)Start the Flow
        GeofencingPermissionWizard(
                this,
                this) { permissionsGranted ->
            if (permissionsGranted) {
                // On grant, the location service starts and the manager is told; the wizard
                // reference is dropped whatever the outcome.
                AppSingleton.getInstance().geoLocationManager.startService()
                AppSingleton.getInstance().geoLocationManager.onLocationPermissionGranted()
            }
            geofencingPermissionWizard = null
        }.also { geofencingPermissionWizard = it }.start()
    }

    private fun startAddDeviceFlowIfNecessary() {
        // Both the deep-link flag and onboarding availability are needed; otherwise the flag stays
        // set for a later event.
        if (bShouldStartAddDeviceFlowFromDeepLink &&
                FeaturesAccessUtils.isDeviceOnboardingPossible()) {
            startAddDeviceFlow()
        }
    }

    fun startAddDeviceFlow() {
        // Clears the deep-link flag first so later checks do not start a second flow.
        bShouldStartAddDeviceFlowFromDeepLink = false
        startAddDeviceFlow(false)
    }

    /**
     * The started-add-device flag is stored as the inverse of isAccountCreation, and SetupActivity
     * gets the same value; it starts only after device support is initialized.
     */
    fun startAddDeviceFlow(isAccountCreation :Boolean) {
        // When user clicks to add the 1st device
        // mark it in the VuezoneModel to show/hide on-boarding tooltips
        VuezoneModel.setStartedAddDevice(!isAccountCreation)

        // Go to scan for devices page
        val intent = Intent(this, SetupActivity::class.java)
        intent.putExtra(SetupActivity.FROM_ACCOUNT_CREATION, isAccountCreation)

        initDeviceSupportAndStartActivity(intent)
    }

    private fun displayTouchIDOnBoardingAlert() {
        // The preference is cleared before the dialog shows, so fingerprint onboarding is offered
        // only once even if the dialog is dismissed unexpectedly.
        PreferencesManagerProvider.getPreferencesManager().showTouchIdOnboarding = false
        // Both buttons behave the same: clear the displayed flag and show the light tutorial if
        // the intent asks for it and it is not already open.
        val touchIdDialog = TouchIdDialog(
                supportFragmentManager,
                //positiveButton
                View.OnClickListener {
                    bFingerprintOnboardingIsDisplayed = false
                    if (shouldShowLightTutorial() && !isLightTutorialDisplayed) {
                        showLightTutorial()
                    }
                },
                //negativeButton
                View.OnClickListener {
                    bFingerprintOnboardingIsDisplayed = false
                    if (shouldShowLightTutorial() && !isLightTutorialDisplayed) {
                        showLightTutorial()
                    }
                }
        )
        touchIdDialog.show()
        bFingerprintOnboardingIsDisplayed = true
    }

    private fun shouldDisplayTouchIDOnboardingAlert(): Boolean {
        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        // All three must hold. For example, a count of 4 sessions gives false; 5 gives true only
        // if the onboarding flag is still set and touch ID is off.
        return preferencesManager.showTouchIdOnboarding &&
                preferencesManager.totalAppSessionCount >= 5 &&
                !VuezoneModel.isTouchIDEnabled()
    }

    internal fun checkAndShowFingerprintID() {
        // Shows fingerprint onboarding when the API, permission, hardware and conditions allow,
        // then returns; the tutorial waits for that dialog's buttons. In every other case the
        // tutorial shows directly if requested.
        if (VuezoneModel.isFingerprintAPIAvailable()) {
            mFingerprintManager = getSystemService(FingerprintManager::class.java)
            ArloLog.d(Companion.getTAG(), "APD - Touch ID: checkSelfPermission: ${ContextCompat.checkSelfPermission(AppSingleton.getInstance(), Manifest.permission.USE_FINGERPRINT)} PERMISSION_GRANTED value: ${PackageManager.PERMISSION_GRANTED}")
            val hasPermission = ContextCompat.checkSelfPermission(AppSingleton.getInstance(),
                    Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
            if (hasPermission && null != mFingerprintManager) {
                if (mFingerprintManager!!.isHardwareDetected && shouldDisplayTouchIDOnboardingAlert()) {
                    ArloLog.d(Companion.getTAG(), "APD - displaying Fingerprint onboarding alert.")
                    displayTouchIDOnBoardingAlert()
                    return
                }
            }

            if (shouldShowLightTutorial() && !isLightTutorialDisplayed) {
                showLightTutorial()
            }
        } else {
            if (shouldShowLightTutorial() && !isLightTutorialDisplayed) {
                showLightTutorial()
            }
        }
    }

    private fun shouldShowLightTutorial(): Boolean {
        // The tutorial shows only when the intent carries the lights-tutorial extra set to true.
        return intent != null && intent.getBooleanExtra("com.lansalor.app.lights.tutorial.LIGHTS_TUTORIAL", false)
    }

    private fun showLightTutorial() {
        isLightTutorialDisplayed = true
        val lightTutorialDialog = LightTutorialDialog()
        // Uses the platform fragmentManager, not the support one; dismissing the dialog clears the
        // displayed flag so it can open again.
        lightTutorialDialog.show(fragmentManager, "LIGHT_TUTORIAL")
        lightTutorialDialog.setOnDismissListener { _ ->
            isLightTutorialDisplayed = false
        }
    }

    fun getFocusCameraUniqueId(): String? {
        return mFocusCameraUniqueId
    }

    fun setFocusCameraUniqueId(uniqueId: String?) {
        mFocusCameraUniqueId = uniqueId
    }

    /**
     * The start extras are read straight from the current intent; each reset removes its extra so
     * a later check of the same intent does not trigger again.
     */
    fun shouldStartE911(): Boolean {
        return intent.getBooleanExtra("com.lansalor.app.START_E911", false)
    }

    fun resetShouldStartE911() {
        intent.removeExtra("com.lansalor.app.START_E911")
    }

    fun shouldStartCallFriend(): Boolean {
        return intent.getBooleanExtra("com.lansalor.app.START_CALL_A_FRIEND", false)
    }

    fun resetShouldStartCallFriend() {
        intent.removeExtra("com.lansalor.app.START_CALL_A_FRIEND")
    }

    fun shouldStartAlarm(): Boolean {
        return intent.getBooleanExtra("com.lansalor.app.START_ALARM", false)
    }

    fun resetStartAlarm() {
        intent.removeExtra("com.lansalor.app.START_ALARM")
    }

    override fun getSmartActionsLayoutListener(): SmartActionsLayoutListener {
        // Throws IllegalArgumentException when no listener has been set through
        // setSmartActionsLayoutListener.
        return requireNotNull(smartActionsLayoutListener)
    }

    fun setSmartActionsLayoutListener(smartActionsLayoutListener: SmartActionsLayoutListener?) {
        this.smartActionsLayoutListener = smartActionsLayoutListener
    }

    override fun setFullscreen(fullscreen: Boolean) {
        super.setFullscreen(fullscreen)
        ArloLog.d(Companion.TAG, "setFullscreen() : fullscreen = $fullscreen")

        mBottomNavigation?.apply {
            // Fullscreen hides the bottom navigation, suppresses the mute banner and tells the
            // emergency banner controller, on top of the base class behaviour.
            visibility = if (fullscreen) View.GONE else View.VISIBLE
        }
        muteController?.suppressed = fullscreen
        emergencyBannerController?.isFullScreen = fullscreen
    }

    private fun removeActionBarShadow() {
        aBar?.apply {
            elevation = 0f
        }
    }

    private fun addActionBarShadow() {
        aBar?.apply {
            elevation = resources.getDimensionPixelSize(R.dimen.actionbar_elevation).toFloat()
        }
    }

    private fun enableDrawingCache() {
        val view = window.decorView
        // Enables the drawing cache on the root of the window decor view.
        view.rootView.isDrawingCacheEnabled = true
    }

    override fun setFeedActionListener(listener: FeedFragmentHost.OnFeedActionListener?) {
        feedActionListener = listener
    }

    override fun setCurrentLocationChangeListener(listener: ArloToolbarHostListener.OnCurrentLocationChangeListener?) {
        currentLocationChangeListener = listener
    }

    override fun launchExceptionSensorOverride(targetMode: ModeType) {
        // Throws if no location is selected; the override activity opens for the target mode at
        // that location.
        requireNotNull(currectSelectedUserLocation)
        val overrideIntent = ExceptionSensorOverrideActivity.getIntent(this,
                targetMode,
                currectSelectedUserLocation!!)
        startActivity(overrideIntent)
    }

    private fun showExplainAutomationTabCoachMark(anchorView: View) {
        val isShouldShow =
                ShouldShowCoachmarkInteractor(PreferencesManagerProvider.getPreferencesManager())
                        .invoke(CoachMarkType.EXPLAIN_AUTOMATION_TAB)
        if (isShouldShow) {
            CoachMarkManager.displayCoachmark(
                    CoachMarkType.EXPLAIN_AUTOMATION_TAB,
                    anchorView,
                    coachMarkAlignment = CoachMarkAlignment.BOTTOM
            )
        }
    }

    override fun onNotification(notification: IBSNotification) {
        when (notification) {
            is DeviceNotification -> {
                // Only feed notifications for the currently selected location count. Each one
                // increments the unread count, and the feed listener gets the feed id and action
                // when the id is present.
                if (notification.type == IBSNotification.NotificationType.feedNotification) {
                    if (currectSelectedUserLocation == notification.locationId) {
                        val iFeedId = notification.feedId
                        val action = notification.feedAction
                        incrementFeedBadgeCount()
                        iFeedId?.let { feedActionListener?.onNotificationReceived(it, action) }
                    }
                }
            }
        }
    }

    override fun startUserLocationCallAFriendSettings() {
        // The `!!` throws when no location is selected; tabs other than devices and emergency
        // ignore the call.
        if (getActiveTab() == MainScreenTab.DEVICES) {
            findNavController().navigate(
                    CameraDetailsFragmentDirections.toSettingsUserLocationCallAFriendFragment(
                            currectSelectedUserLocation!!
                    )
            )
        } else if (getActiveTab() == MainScreenTab.EMERGENCY) {
            findNavController().navigate(
                    EmergencyTabFragmentDirections
                            .actionEmergencyFragmentToSettingsUserLocationCallAFriendFragment(
                                    currectSelectedUserLocation!!
                            )
            )
        }
    }

    override fun startLocationSettings() {
        toLocationSetting()
    }

    override fun checkFeedPermissionsAndRun(
            message: String,
            runnable: Runnable,
            onPermissionDenied: (() -> Unit)?,
            vararg permissions: String
    ) {
        // Adapts the optional denial callback into the non-null lambda expected by
        // checkPermissionsAndRun.
        checkPermissionsAndRun(
                message, runnable, { onPermissionDenied?.invoke() }, *permissions
        )
    }

    private fun checkReadPhoneStatePermissionsAndRun(
            message: String?,
            runnable: Runnable?,
            onPermissionDenied: (() -> Unit)?,
            vararg permissions: String
    ) {
        // Asks at most once per activity instance, and only on Android 12 or later, when the
        // permission is not granted and the current devices require it.
        if (!isReadPhoneStatePermissionAsked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!isPermissionsGranted(*permissions)) {
                    val isReadPhoneStatePermissionRequired =
                            IsReadPhoneStatePermissionRequiredInteractor(
                                    DeviceUtils.getInstance().devices
                            ).invoke()
                    if (isReadPhoneStatePermissionRequired) {
                        // Marking the permission as asked and removing the capabilities listener
                        // happen before the rationale shows, so capability callbacks cannot queue
                        // a second rationale.
                        isReadPhoneStatePermissionAsked = true
                        DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this)
                        PermissionRationalAlertCreator()
                                .create(this) {
                                    checkPermissionsAndRun(
                                            message, runnable, { onPermissionDenied?.invoke() }, *permissions
                                    )
                                }
                                .createAndShowAlert(this)
                    }
                }
            }
        } else {
            // After the permission has been asked, this just removes the capabilities listener.
            DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this)
        }
    }

    internal fun getProfileImage(): String? {
        // Returns the image from the cached profile header, or null when there is no header.
        return GetUserProfileHeaderInteractor(
                CamSdkModule.dependencies.userInfoRepository
        ).invoke()?.image
    }

    internal fun getLocationName(): String? {
        return GetCurrentSelectedUserLocationFromCacheInteractor(
                provideCurrentSelectedLocationIdRepository(),
                provideUserLocationsRepository()
        ).invoke()?.locationName
    }

    internal fun setupLocationSwitchState() {
        if (isLocationsEnabled) {
            // The switcher arrow shows only for accounts with more than one location; with
            // locations disabled the toolbar is left as is.
            val isMultipleLocationsOnAccount = IsMultipleLocationOnAccountInteractor(
                    provideUserLocationsRepository()
            ).invoke()
            locationToolbar?.setCollapseIconVisibility(isMultipleLocationsOnAccount)
        }
    }

    override fun setDashboardActionListener(listener: DashboardFragmentHost.OnDashboardActionListener) {
        dashboardActionListener = listener
    }

    override fun setDevicesActionListener(listener: DevicesFragmentHost.OnDevicesActionListener?) {
        devicesActionListener = listener
    }

    override fun showDashboardEducation() {
        showDashboardEducationDialog()
    }

    private fun getOrCreateFeedBadge(): BadgeDrawable? {
        // Finds the feed item in the bottom menu and creates or reuses its badge, colored from
        // theme attributes; a missing navigation view or feed item yields null.
        mBottomNavigation?.let { bottomNavigationView ->
            bottomNavigationView.menu?.let { it ->
                it.findItem(MainScreenTab.FEED.menuItemId)?.let { menuItem ->
                    return bottomNavigationView.getOrCreateBadge(menuItem.itemId)?.also {
                        it.badgeTextColor = AttrUtil.getColorFromAttr(this, android.R.attr.textColorTertiary)
                        it.backgroundColor = AttrUtil.getColorFromAttr(this, com.lansalor.commonresources.R.attr.feedBadgeBackgroundColor)
                    }
                }
            }
        }
        return null
    }

    fun updateFeedBadgeVisibility(unreadFeedCount: Int, selectedTab: MainScreenTab) {
        feedBadge?.let {
            // Example: 3 unread on the devices tab shows the badge; the same count on the feed tab
            // hides it, and a count of 0 hides it on every tab.
            it.isVisible = unreadFeedCount > 0 && selectedTab != MainScreenTab.FEED
        }
    }

    override fun showFeedBulkActions(listeners: FeedBulkActionsListeners) {
        // The secondary container is cleared and refilled each time, so repeated calls never stack
        // layouts.
        isSecondaryBottomMenuShowing = true
        val container = findViewById<FrameLayout>(R.id.main_screen_secondary_bottom_navigation)
        container.removeAllViews()
        val bulkActionLayoutBinding = FeedBulkActionsLayoutBinding.inflate(layoutInflater, container, true)

        bulkActionLayoutBinding.feedDownload.setOnClickListener {
            listeners.onDownloadClicked()
        }
        // All three buttons start disabled until updateBulkActionButtonsState enables them.
        bulkActionLayoutBinding.feedDownload.disable()

        bulkActionLayoutBinding.feedFavorite.setOnClickListener {
            listeners.onFavoriteClicked()
        }
        bulkActionLayoutBinding.feedFavorite.disable()

        bulkActionLayoutBinding.feedDelete.setOnClickListener {
            listeners.onDeleteClicked()
        }
        bulkActionLayoutBinding.feedDelete.disable()
        container.visible()

        // The secondary toolbar's navigation button leaves bulk edit in the feed and hides both
        // secondary bars.
        val toolbarContainer = findViewById<AppBarLayout>(R.id.toolbar_simple_container)
        toolbarContainer?.apply { visible() }

        findViewById<Toolbar>(R.id.toolbar_simple)?.apply {
            setTitle(R.string.bulk_action_toolbar_title)
            setNavigationOnClickListener {
                feedActionListener?.exitBulkEdit()
                hideFeedBulkActions()
            }
        }
    }

    override fun hideFeedBulkActions() {
        dismissSecondaryBottomNavigation()
        dismissSecondaryToolbar()
    }

    override fun updateBulkActionButtonsState(
            enableDownload: Boolean,
            enableFavoriteDelete: Boolean
    ) {
        // Looks the buttons up by id in the activity; favorite and delete share one flag, and
        // buttons that are not inflated are skipped.
        findViewById<ImageButton>(R.id.feed_download)?.apply {
            isEnabled = enableDownload
        }
        findViewById<ImageButton>(R.id.feed_delete)?.apply {
            isEnabled = enableFavoriteDelete
        }
        findViewById<ImageButton>(R.id.feed_favorite)?.apply {
            isEnabled = enableFavoriteDelete
        }
    }

    private fun dismissSecondaryBottomNavigation() {
        // Clearing the flag first means back presses and destination changes stop treating bulk
        // edit as active.
        isSecondaryBottomMenuShowing = false
        val container = findViewById<FrameLayout>(R.id.main_screen_secondary_bottom_navigation)
        container?.apply { gone() }
    }

    private fun dismissSecondaryToolbar() {
        val toolbarContainer = findViewById<AppBarLayout>(R.id.toolbar_simple_container)
        toolbarContainer?.apply { gone() }
    }

    override fun onDeviceCapabilitiesReady(modelId: String?, interfaceVersion: String?, capabilities: DeviceCapabilities?) {
        // The first capabilities callback runs the phone-state check; later ones, after the
        // permission was asked, just unregister this listener.
        if (!isReadPhoneStatePermissionAsked) {
            checkReadPhoneStatePermissionsAndRun(
                    null, null, null, Manifest.permission.READ_PHONE_STATE
            )
        } else {
            DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this)
        }
    }

    /**
     * Reports that the main frame cannot be split.
     */
    override fun isMainFrameSplittable() = false
}
