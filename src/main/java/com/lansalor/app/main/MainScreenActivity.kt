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
import com.lansalor.app.utils.RequestPermissionsCompatActivity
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

    companion object {
        const val ARLO_SMART_ACTION = "com.lansalor.app.ARLO_SMART_ACTION"

        /**
         * Action codes share one value space and must stay distinct; their declaration order does
         * not follow their numeric values.
         */
        const val ARLO_SMART_ACTION_FOCUS_CAMERA = 1

        const val ARLO_SMART_ACTION_FEEDBACK = 2
        const val ARLO_SMART_ACTION_EMERGENCY_RESPONSE = 4
        const val ARLO_SMART_ACTION_CALL_A_FRIEND = 6

        const val ARLO_SMART_ACTION_SIREN_CONFIRMATION = 5

        const val ARLO_SMART_ACTION_ALERT_CREATE_ALARM = 7

        const val  ARLO_SMART_ACTION_DASHBOARD = 8
        const val ARLO_SMART_ACTION_EMERGENCY = 9

        const val  CREATE_LOCATION_ACTION = "CREATE_LOCATION_ACTION"
        /**
         * 10_000 ms is 10 seconds.
         */
        private const val TRIAL_POPUP_DELAY_MILLIS = 10_000

        /**
         * Opens the library with the default filter; a null source fails in the overload below.
         */
        @JvmStatic
        fun startLibrary(context: Context, source: Source?) {
            // Always passes a freshly created default filter, so any previously stored filter is
            // replaced.
            startLibrary(context, source, LibFilterFactory().create())
        }

        // Stores the filter and source, then opens this activity with the library shown
        @JvmStatic
        fun startLibrary(context: Context, source: Source?, libFilter: LibFilter?) {
            // The filter is stored before the source is checked, so a null source still replaces
            // the stored filter and then throws.
            AppSingleton.getInstance().setLibFilter(libFilter)
            // Throws IllegalArgumentException on a null source, so neither the source is set nor
            // the activity started.
            requireNotNull(source)
            SetLibrarySourceInteractor(source).invoke()
            val intent = Intent(context, MainScreenActivity::class.java)
            // This key string must match exactly wherever the extra is read; it does not follow
            // this package name.
            intent.putExtra("com.netgear.android.OPEN_LIBRARY", true)
            // Needed because the caller may pass a non-activity context, and starting an activity
            // from one requires a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private var aBar: ActionBar? = null
    private var bFingerprintOnboardingIsDisplayed = false
    private var bShouldOpenLibrary = false
    private var bShouldOpenModes = false
    var bShouldStartAddDeviceFlowFromDeepLink = false
    var currentLocationChangeListener: ArloToolbarHostListener.OnCurrentLocationChangeListener? = null
    private var dashboardActionListener: DashboardFragmentHost.OnDashboardActionListener? = null
    private var decoratedToolbarController: DecoratedToolbarController? = null
    private var devicesActionListener: DevicesFragmentHost.OnDevicesActionListener? = null
    private var e911Banner: View? = null
    private var emergencyBannerController: EmergencyBannerController? = null
    var feedActionListener: FeedFragmentHost.OnFeedActionListener? = null
    private var geofencingPermissionWizard: GeofencingPermissionWizard? = null
    private var isGeofencingFlowStarted = false
    private var isGeofencingPermissionRequested = false
    private var isGeofencingPermissionShown = false
    private var isLightTutorialDisplayed = false
    private var isLocationsEnabled = false
    private var isReadPhoneStatePermissionAsked = false
    private var isSecondaryBottomMenuShowing = false
    var locationToolbar: LocationToolbar? = null
    private var mBottomNavigation: BottomNavigationView? = null
    private var mFingerprintManager: FingerprintManager? = null
    private var mFocusCameraUniqueId: String? = null
    private var m_bActivityRunning = false
    private var marketingOptDialogController: MarketingOptDialogController? = null
    private var muteController: MuteNotificationController? = null
    private var muteTimeWatcher: MuteNotificationTimeWatcher? = null
    private var playClipNotification: ArloDevicePushNotification? = null
    private var root: ConstraintLayout? = null
    var shouldHandleIntentOnResume = false
    private var shouldOpenDevices = false
    private var smartActionsLayoutListener: SmartActionsLayoutListener? = null
    private var trialExpirationDialogsController: TrialExpirationDialogsController? = null
    private var trialExpirationDialogsHandler: Handler? = null
    private var wasMqttPrerequisitesWarningShown = false

    /**
     * Built on first read and cached, so every later read returns the same badge for this activity
     * instance.
     */
    internal val feedBadge by lazy { getOrCreateFeedBadge() }

    /**
     * Created on first use and tied to this activity instance as its context.
     */
    private val educationModelFactory by lazy {
        EducationModelFactory(this)
    }

    var currectSelectedUserLocation: String? = null
    var isStartingApp: Boolean = false
}
