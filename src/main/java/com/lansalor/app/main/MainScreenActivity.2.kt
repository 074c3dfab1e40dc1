package com.lansalor.app.main

import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.lansalor.app.R
import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.dialog.TrialExpirationDialogsController
import com.lansalor.app.arlosmart.dialog.marketing.MarketingOptDialogController
import com.lansalor.app.arlosmart.dialog.trial.TrialDialogFactory
import com.lansalor.app.arlosmart.dialog.trial.TrialDialogRouter
import com.lansalor.app.arlosmart.mute.MuteNotificationTimeWatcher
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.LibFilterFactory
import com.lansalor.app.dashboard.DashboardActivityHost
import com.lansalor.app.dashboard.DashboardFragmentHost
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker
import com.lansalor.app.devices.DevicesFragmentHost
import com.lansalor.app.e911.E911CallManager
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.SetLibrarySourceInteractor
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsModule
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.IsMultipleLocationOnAccountInteractor
import com.lansalor.app.main.locations.switcher.LocationSwitcherPopup
import com.lansalor.app.main.locations.switcher.toolbar.LocationToolbar
import com.lansalor.app.main.navigation.ActiveTabListener
import com.lansalor.app.main.navigation.configureBottomNavigationView
import com.lansalor.app.main.navigation.MainScreenTab
import com.lansalor.app.modes.ILocationItemClicked
import com.lansalor.app.modes.IModeWizardContainer
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.SplitScreenConfigurable
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.SmartActionsLayoutListenerProvider
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.ArloFragmentFactory
import com.lansalor.app.utils.RequestPermissionsCompatActivity
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.app.utils.model.checkDataModelIntegrity
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver
import com.lansalor.app.widget.notification.MuteNotificationBanner
import com.lansalor.app.widget.notification.MuteNotificationController
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.module.FeedModuleListener
import com.lansalor.feed.ui.toolbar.FeedBulkActionListener
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdInteractor
import com.lansalor.locations.domain.GetUserLocationsInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModuleListener
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowFragment
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder
import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import com.lansalor.ui.toolbar.DecoratedToolbarController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.InvalidClassException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Main screen that hosts the bottom-navigation tabs. onCreate reads the launch intent's extras to
 * choose the first tab and any follow-up action, so new launch options are read there.
 */
class MainScreenActivity : RequestPermissionsCompatActivity(),
    ComponentCallbacks2,
    IModeWizardContainer,
    INotificationListener,
    IFragmentFlowListener,
    ILocationItemClicked,
    SplitScreenConfigurable,
    ActiveTabListener,
    FeedFragmentHost,
    ArloToolbarHostListener,
    FeedModuleListener,
    SmartActionsLayoutListenerProvider,
    DashboardActivityHost,
    RoutinesModuleListener,
    EmergencyModuleRouter,
    DashboardFragmentHost,
    DevicesFragmentHost,
    OnDeviceCapabilitiesReadyListener,
    FeedBulkActionListener {

    private var decoratedToolbarController: DecoratedToolbarController? = null

    /**
     * The flags below are filled from the launch intent in onCreate and decide which tab or flow
     * opens first.
     */
    private var bShouldOpenLibrary: Boolean = false
    private var bShouldOpenModes: Boolean = false
    private var bShouldStartAddDeviceFlowFromDeepLink: Boolean = false
    private var m_bActivityRunning: Boolean = false
    private var isGeofencingPermissionRequested: Boolean = false

    private var shouldOpenDevices: Boolean = false
    private var shouldHandleIntentOnResume: Boolean = false


    private var emergencyBannerController: EmergencyBannerController? = null
    private var trialExpirationDialogsController: TrialExpirationDialogsController? = null
    private var marketingOptDialogController: MarketingOptDialogController? = null

    private var muteTimeWatcher: MuteNotificationTimeWatcher? = null
    private var muteController: MuteNotificationController? = null
    private var isLocationsEnabled: Boolean = false
    var locationToolbar: LocationToolbar? = null
    private var isSecondaryBottomMenuShowing: Boolean = false
    private var root: ConstraintLayout? = null
    private var playClipNotification: ArloDevicePushNotification? = null
    private var mBottomNavigation: BottomNavigationView? = null
    private var mFocusCameraUniqueId: String? = null
    private var e911Banner: View? = null
    var feedActionListener: FeedFragmentHost.OnFeedActionListener? = null
    private var devicesActionListener: DevicesFragmentHost.OnDevicesActionListener? = null
    private var dashboardActionListener: DashboardFragmentHost.OnDashboardActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, the fragment factory and the theme, so it comes ahead of any
        // fragment restoration.
        this.checkDataModelIntegrity()

        with(this.supportFragmentManager) {
            // Must be set before super.onCreate, because super.onCreate recreates saved fragments
            // through the manager's fragment factory.
            fragmentFactory = ArloFragmentFactory.createFragmentFactory()
        }

        // theme depends on whether UX4 is enabled
        setTheme(if (IsUx4EnabledInteractor().invoke()) 2132083341 else 2132083359)

        // Set before super.onCreate and never reset here, so it stays true even when the integrity
        // check below ends onCreate early.
        m_bActivityRunning = true
        super.onCreate(savedInstanceState)

        //check DataModel Integrity
        if (!ArloDataModelIntegrityChecker().checkDataModelIntegrity()) {
            ArloLog.i(TAG, "onCreate. DataModelIntegrityChecker returns false")
            // Returning here skips all view, navigation and intent setup below. Later callbacks
            // must not assume the toolbar controller or the bottom navigation exist.
            return  // if failed need to exit activity
        }

        DeviceCapabilities.addOnDeviceCapabilitiesReadyListener(this)
        AppSingleton.startAppsee()

        shouldHandleIntentOnResume = true
        // The library opens if either of the two library extras is true. The second key is the one
        // startLibrary puts in its intent.
        intent.extras?.let { extras ->
            bShouldOpenLibrary = extras.getBoolean("com.lansalor.app.PUSH_MESSAGE_OPEN_LIBRARY", false) ||
                    extras.getBoolean("com.netgear.android.OPEN_LIBRARY", false)
            bShouldOpenModes = extras.getBoolean("com.lansalor.app.PUSH_MESSAGE_OPEN_MODES", false)
            bShouldStartAddDeviceFlowFromDeepLink =
                extras.getBoolean("com.lansalor.app.START_ADD_DEVICE_FLOW", false)
        }
        shouldOpenDevices = intent.getBooleanExtra("com.lansalor.app.SHOULD_OPEN_DEVICES_TAB", false)
        intent.getBooleanExtra("com.lansalor.app.REQUEST_PERMISSION_GEOFENCING", false).also {
            if (it)
                isGeofencingPermissionRequested = true
        }
        setContentView(R.layout.activity_main_screen)

        enableDrawingCache()
        isLocationsEnabled = UserLocationsStateUtils.isLocationsEnabled()

        val locationToolbar = this.findViewById<LocationToolbar>(R.id.toolbar_locations)
        this.setSupportActionBar(locationToolbar)

        // Only one of the two app bar containers is used. The other is hidden below so two
        // toolbars are never shown at once.
        val appBarLayoutId =
            if (isLocationsEnabled) R.id.toolbar_locations_container else R.id.toolbar_container

        val appBarLayout: AppBarLayout = findViewById(appBarLayoutId)

        if (isLocationsEnabled) {
            findViewById<AppBarLayout>(R.id.toolbar_container).visibility = View.GONE
        } else {
            findViewById<AppBarLayout>(R.id.toolbar_locations_container).visibility = View.GONE
        }

        UIUtilsApiPublicComponentHolder.get().getDecoratedToolbarController(
            appBarLayout,
            this@MainScreenActivity
        ).also {
            decoratedToolbarController = it
            // setup runs only when a controller was returned. requireNotNull at the observer
            // registration below then throws if it was null.
            it?.setup()
        }

        root = findViewById(R.id.root)
        this@MainScreenActivity.locationToolbar = locationToolbar
        locationToolbar?.visibility = if (isLocationsEnabled) View.VISIBLE else View.GONE

        if (isLocationsEnabled && locationToolbar != null) {
            locationToolbar.setTitle(getLocationName())
            setupLocationSwitchState()
            locationToolbar.setProfileImage(getProfileImage())
            locationToolbar.setOnClickListener {
                val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
                // The first tap only shows the education dialog. The flag is saved before the
                // dialog opens, so every later tap goes to the switcher. With a single location,
                // later taps do nothing.
                if (!preferencesManager.isLocationsEducationDialogShown) {
                    PreferencesManagerProvider.getPreferencesManager()
                        .setLocationsEducationDialogShown(true)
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
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                locationToolbar.setEmergencyResponseVisible(false)
            } else {
                locationToolbar.setOnEmergencyResponseClickListener {
                    this@MainScreenActivity.openEmergencyResponse(UserLocationsStateUtils.isLocationsEnabled())
                }
            }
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

                override fun visibilityChanged(isVisible: Boolean) {
                    // Feed events refresh only in locations mode, only when the screen becomes
                    // visible, and only while a feed listener is attached.
                    if (isLocationsEnabled &&
                        isVisible && feedActionListener != null
                    ) {
                        feedActionListener?.refreshAllEvents()
                    }
                }
            })
        // The coroutine is bound to this activity's lifecycle, so the load is cancelled if the
        // activity is destroyed.
        this.lifecycleScope.launch {
            loadDataOnStart(savedInstanceState, this@MainScreenActivity)
        }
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
            // requireNotNull throws if the watcher ever reports a null configuration.
            muteTimeWatcher = MuteNotificationTimeWatcher(muteConfiguration) { configuration, _ ->
                muteController?.refresh(requireNotNull(configuration))}
        }
        setupActionBar()
        val navController = this.findNavController()
        // The start destination is chosen before the graph is assigned, so the first screen is the
        // dashboard in locations mode and the device list otherwise.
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
        val isShowMainTabs = VuezoneModel.getSupportsMultiLocation()
        val bottomNavMenuId =
            if (isShowMainTabs) R.menu.navigation_ux4_menu else R.menu.navigation_ux3_menu
        navView.inflateMenu(bottomNavMenuId)
        // setupWithNavController installs its own item-selected listener. The listener set below
        // replaces it, so navigation is repeated there through onNavDestinationSelected.
        navView.setupWithNavController(navController)
        if (isShowMainTabs) {
            navView.setOnItemSelectedListener { item ->
                val isHandled = NavigationUI.onNavDestinationSelected(item, findNavController())

                when (item.itemId) {
                    MainScreenTab.DEVICES.menuItemId -> {
                        // popBackStack with inclusive false returns the tab to its root fragment
                        // when the tab is selected, dropping any screens opened inside it.
                        navController.popBackStack(R.id.camera_view_fragment, false)
                    }

                    MainScreenTab.DASHBOARD.menuItemId -> {
                        navController.popBackStack(R.id.dashboard_fragment, false)
                    }
                }
                // Returning false keeps the previous item highlighted when navigation to the
                // item's destination fails.
                isHandled
            }
        }
        // Tapping the already active tab jumps its list to the first item. Tabs without a listener
        // ignore the tap.
        navView.setOnItemReselectedListener {
            when (activeTab) {
                MainScreenTab.FEED -> feedActionListener?.jumpToFirstEvent()

                MainScreenTab.DEVICES -> devicesActionListener?.jumpToFirstEvent()

                MainScreenTab.DASHBOARD -> dashboardActionListener?.jumpToFirstEvent()

                // Do nothing
                else -> Unit
            }
        }

        mBottomNavigation = navView
        // Runs after the menu is inflated, because it adjusts items of that menu.
        requireNotNull(mBottomNavigation).configureBottomNavigationView(
            getAvailableTabs()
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
        // Only fragment destinations change the bars. Dialog and other navigator types leave the
        // top bar, the badge and the secondary menus as they are.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.navigatorName) {
                "fragment" -> {
                    val isFragmentInRootTabs = mainTabsIds.contains(destination.id)
                    // The top app bar shows only on the tabs' root screens and hides on deeper
                    // screens.
                    setTopAppBarVisible(isFragmentInRootTabs)

                    if (isFragmentInRootTabs) {
                        val activeTab = activeTab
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

                        // Reaching a root tab closes any open secondary bottom menu and secondary
                        // toolbar.
                        if (isSecondaryBottomMenuShowing) {
                            //dismiss secondary bottom menu
                            dismissSecondaryBottomNavigation()
                            dismissSecondaryToolbar()
                        }
                    }
                }
            }
        }

        startAddDeviceFlowIfNecessary()
        val am: ActivityManager =
            this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass =
            am.memoryClass
        ArloLog.d(Companion.TAG, "memory Class (should use):" + memoryClass.toString(), true)
        // Integer division by 1048576 (1024 × 1024) converts bytes to whole MB, for example
        // 268435456 bytes logs 256.
        val maxMemory =
            Runtime.getRuntime().maxMemory() // Max heap size in bytes
        ArloLog.d(
            Companion.TAG,
            "Memory Maximum MB (allowed to use):" + (maxMemory / 1048576L).toString(),
            true
        )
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
        // A notification extra takes precedence over a plain unique id when both are present.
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
        // A missing extra defaults to 0, which falls into else and does nothing. 1 only records
        // the camera to focus. 3 opens the recording from the notification.
        val arloSmartAction = intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0)
        when (arloSmartAction) {
            1 -> {
                val notification: ArloDevicePushNotification? = try {
                    // From API 33 the typed getSerializableExtra is used. Older versions use the
                    // untyped call, where as? turns a value of another type into null.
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

                // Nothing happens unless the notification carries a recording id.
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
        AppSingleton.getInstance().checkGooglePlayServicesAvailableAndShowDialog(this)
        val appPreferencesManager = PreferencesManagerProvider.getPreferencesManager()

        trialExpirationDialogsController = TrialExpirationDialogsController(
            appPreferencesManager,
            TrialDialogFactory(supportFragmentManager),
            TrialDialogRouter(this),
            provideServicePlanRepository(),
            provideUserLocationsRepository(),
            provideCurrentSelectedLocationIdRepository()
        )

        // The EU country resource array is copied into a mutable ArrayList for the controller. The
        // marketing dialog check runs immediately on creation.
        val marketingOptController = MarketingOptDialogController(
            this,
            PreferencesManagerProvider.getPreferencesManager(),
            ArrayList(listOf(*resources.getStringArray(R.array.eu_countries)))
        ).also {
            it.checkAndShowMarketingDialog()
        }

        marketingOptDialogController = marketingOptController

        if (isLocationsEnabled) {
            // launchWhenStarted suspends collection while the activity is stopped. collectLatest
            // cancels the previous update when a new value arrives.
            this.lifecycleScope.launchWhenStarted {
                provideUserLocationsRepository().fetchedUserLocations.collectLatest {
                    setupLocationSwitchState()
                }
            }
            this.lifecycleScope.launchWhenStarted {
                GetCurrentSelectedLocationIdInteractor(provideCurrentSelectedLocationIdRepository()).invoke()
                    .collectLatest {
                        this@MainScreenActivity.locationToolbar?.setTitle(getLocationName())
                    }
            }
            with(CommonAccountManager.getInstance()) {
                updateProfilePicture(this@MainScreenActivity)
                this.onUpdatedProfilePictureListener
                this@MainScreenActivity.lifecycleScope.launchWhenStarted {
                    this@MainScreenActivity.locationToolbar?.setProfileImage(
                        this@MainScreenActivity.getProfileImage()
                    )
                }
            }
            this.lifecycleScope.launchWhenStarted {
                GetUserLocationsInteractor(provideUserLocationsModule().userLocationsRepository).invoke()
                    .collectLatest {
                        setupLocationSwitchState()
                    }
            }
        } else {
            // The check keeps a second banner controller from being created.
            if (emergencyBannerController == null)
                createActualEmergencyBannerController()
        }

        if (isLocationsEnabled) {
            // Uses plain launch rather than launchWhenStarted, so the badge keeps following the
            // unread count while stopped, until the activity is destroyed.
            lifecycleScope.launch {
                FeedRepository.unreadFeedCount.collectLatest { count ->
                    updateFeedBadgeVisibility(count, activeTab)
                }
            }
        }


        EmergencyResponseSetupFlowFragment.registerResultListener(
            this.supportFragmentManager,
            this
        ) {
            // A setup flow result restarts the emergency fragment so it shows the updated state.
            this@MainScreenActivity.restartEmergencyFragment()
        }
    }

    private fun loadDataOnStart(savedInstanceState: Bundle?, context: Context) {
        // device folders are loaded only on a fresh start
        if (savedInstanceState == null) {
            if (isLocationsEnabled) {
                AppSingleton.getInstance()
                    .loadDeviceFoldersInBackgroundTaskAndFilterRemoved(context)
            }
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun startLibrary(context: Context, source: Source?) {
            // Without an explicit filter, a new one from LibFilterFactory is used.
            startLibrary(context, source, LibFilterFactory().create())
        }

        @JvmStatic
        @JvmOverloads
        fun startLibrary(context: Context, source: Source?, libFilter: LibFilter?) {
            // The filter is stored on the shared singleton before the activity starts, so the
            // library reads it from there.
            AppSingleton.getInstance().libFilter = libFilter
            // source must not be null. requireNotNull throws IllegalArgumentException before any
            // intent is sent.
            SetLibrarySourceInteractor(requireNotNull(source)).invoke()
            with(
                Intent(context, MainScreenActivity::class.java)
            ) {
                // This is one of the two extras onCreate reads to open the library tab.
                putExtra("com.netgear.android.OPEN_LIBRARY", true)
                // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application or
                // service, start the activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }
}
