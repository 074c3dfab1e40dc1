package com.lansalor.app.main

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.LibFilterFactory
import com.lansalor.app.dashboard.DashboardActivityHost
import com.lansalor.app.dashboard.DashboardFragmentHost
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker
import com.lansalor.app.devices.DevicesFragmentHost
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.SetLibrarySourceInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.main.locations.switcher.toolbar.LocationToolbar
import com.lansalor.app.main.navigation.ActiveTabListener
import com.lansalor.app.main.navigation.MainScreenTab
import com.lansalor.app.modes.ILocationItemClicked
import com.lansalor.app.modes.IModeWizardContainer
import com.lansalor.app.privacycenter.AppPrivacyCenterLauncher
import com.lansalor.app.routines.RoutinesFragment
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.SplitScreenConfigurable
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.SmartActionsLayoutListenerProvider
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.RequestPermissionsCompatActivity
import com.lansalor.app.utils.isInHouseBuild
import com.lansalor.app.utils.logging.EventKey
import com.lansalor.app.utils.logging.EventProperties
import com.lansalor.app.utils.logging.LoggingCategory
import com.lansalor.app.utils.mqtt.showMqttPrerequisitesStatusWarningIfNeeded
import com.lansalor.app.widget.coachmarks.CoachMarkAlignment
import com.lansalor.app.widget.coachmarks.CoachMarkManager
import com.lansalor.app.widget.coachmarks.ShouldShowCoachmarkInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonresources.R as RString
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.feed.module.FeedModuleListener
import com.lansalor.feed.ui.toolbar.FeedBulkActionListener
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.helpcenter.HelpCenterLauncher
import com.lansalor.helpcenter.ui.UiType
import com.lansalor.logger.ArloLog
import com.lansalor.logger.common.ArloContext
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter
import com.lansalor.routines.data.RoutinesModuleListener
import com.lansalor.routines.ui.tabs.RoutinesTabsFragment
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import com.lansalor.ui.utils.AttrUtil
import com.google.android.material.snackbar.Snackbar

class MainScreenActivity : RequestPermissionsCompatActivity(),
    ComponentCallbacks2,
    IModeWizardContainer,
    INotificationListener,
    IFragmentFlowListener,
    ILocationItemClicked,
    FeedFragmentHost,
    FeedModuleListener,
    ArloToolbarHostListener,
    SplitScreenConfigurable,
    SmartActionsLayoutListenerProvider,
    ActiveTabListener,
    DashboardActivityHost,
    RoutinesModuleListener,
    EmergencyModuleRouter,
    DashboardFragmentHost,
    DevicesFragmentHost,
    OnDeviceCapabilitiesReadyListener,
    FeedBulkActionListener {

    private var isLocationsEnabled: Boolean = false
    /**
     * True until the first resume that passes the integrity check.
     */
    private var isStartingApp: Boolean = false //to avoid double config
    private var m_bActivityRunning: Boolean = false
    /**
     * Consumed on the next resume, which logs how the app was opened.
     */
    private var shouldHandleIntentOnResume: Boolean = false
    /**
     * Becomes true once the MQTT warning has been shown, and then suppresses it on later resumes.
     */
    private var wasMqttPrerequisitesWarningShown = false
    private var locationToolbar: LocationToolbar? = null
    private var root: ConstraintLayout? = null

    companion object {
        /**
         * Intent extra that brings the library to front
         */
        private const val KEY_OPEN_LIBRARY = "com.netgear.android.OPEN_LIBRARY"

        /**
         * Helper method allow easy method to start the library. This adds an OPEN_LIBRARY parameter to the intent to
         * force the library coming to front. The default library filter is used.
         *
         * @param context The context
         * @param source Library source type
         */
        @JvmStatic
        fun startLibrary(context: Context, source: Source?) {
            // Uses the default filter produced by LibFilterFactory.
            startLibrary(context, source, LibFilterFactory().create())
        }

        /**
         * Helper method allowing easy startup of the library. This adds an OPEN_LIBRARY parameter to the intent to
         * force the library coming to front. The supplied library filter must also be specified.
         *
         * @param context The context
         * @param source Library source type
         * @param libFilter The initial filter configuration
         */
        @JvmStatic
        fun startLibrary(context: Context, source: Source?, libFilter: LibFilter?) {
            // The filter is stored before the activity starts so it is in place when the library
            // opens. A null filter overwrites any earlier one.
            AppSingleton.getInstance().libFilter = libFilter

            // A null source throws here. The filter above has already been replaced by then, but
            // no activity has been started.
            SetLibrarySourceInteractor(requireNotNull(source)).invoke()
            val intent = Intent(context, MainScreenActivity::class.java)
            intent.putExtra(KEY_OPEN_LIBRARY, true)
            // Required when the context is not an Activity, for example the application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private fun checkHelpCenterFastForwardIntent(intent: Intent) {
        // Only the support-case tag is handled; other values are ignored.
        intent.getStringExtra("HELP_CENTER_FAST_FORWARD_TAG")?.apply {
            when(this) {
                "FAST_FORWARD_TO_HELP_CENTER_CASE" -> {
                    // A missing case id or user id throws IllegalArgumentException from this
                    // fast-forward path.
                    val caseId: String? = intent.getStringExtra("CASE_ID_BUNDLE_KEY")

                    // UX4 is used when locations are enabled, otherwise UX3.
                    val uiType = if (UserLocationsStateUtils.isLocationsEnabled()) UiType.UX4 else UiType.UX3
                    HelpCenterLauncher.launchHelpCenterForSupportCase(
                        context = this@MainScreenActivity,
                        configuration = AppSingleton.getInstance().moduleProvider.helpCenterModule.configuration,
                        accessToken = CommonAccountManager.getInstance().accessToken,
                        arloSmartUserId = CommonAccountManager.getInstance().userInfo?.id ?: throw IllegalArgumentException("Required value was null."),
                        arloSmartErrorMessageString = getString(com.lansalor.commonresources.R.string.help_center_unavailable_error),
                        caseId = caseId ?: throw IllegalArgumentException("Required value was null."),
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
            // Only the manage-sessions tag is handled; other values are ignored.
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

    private fun getArloExternalRouter(): ArloExternalRouter {
        // A new router is created on every call, and each one holds a reference to this activity.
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
                        ToProfilePageLoadedCallback(this@MainScreenActivity)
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
        // Cleared on pause so the next resume that passes the integrity check logs the transition
        // again.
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
        // Each invocation gets a new transaction id and is kept out of the Fabric log.
        ArloLog.i(TAG, "Notification action invoked.", logFabric = false, logContext = ArloContext.withNewTransId())
    }

    override fun onResume() {
        super.onResume()

        ArloLog.i(TAG,  "onResume. check DataModelIntegrityChecker")

        if (shouldHandleIntentOnResume) {
            // The flag is cleared before the extras are read, so the notification-open event is
            // logged at most once per handled intent.
            shouldHandleIntentOnResume = false
            // The normal notification is checked before the smart one. If both extras are present,
            // only the normal one is logged.
            val notification = intent.getSerializableExtra("com.lansalor.app.ARLO_NORMAL_NOTIFICATION") as? ArloDevicePushNotification
            if (notification != null) {
                ArloLog.i(TAG, "App has been opened via notification.", logFabric = false, logContext = ArloContext.withNewTransId())
                AppSingleton.getLogger().logNotificationOpenedEvent(LoggingCategory.User_Engagement, notification)
            } else {
                val smartNotification = intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as? ArloDevicePushNotification
                if (smartNotification != null) {
                    ArloLog.i(TAG, "App has been opened via notification.", logFabric = false, logContext = ArloContext.withNewTransId())
                    AppSingleton.getLogger().logNotificationOpenedEvent(LoggingCategory.User_Engagement, smartNotification)
                }
            }
        }

        // When the integrity check fails, everything below is skipped: isStartingApp stays true
        // and the bottom navigation is not refreshed. The notification-open logging above has
        // already run and cleared its flag by then.
        if (!ArloDataModelIntegrityChecker().checkDataModelIntegrity()) {
            ArloLog.i(TAG, "onResume. DataModelIntegrityChecker returns false")
            return
        }

        // Only the first matching extra is logged, in the order E911, call a friend, alarm. The
        // extras stay on the intent, so this runs on every resume that passes the integrity check.
        if (intent.hasExtra("com.lansalor.app.START_E911")){
            logNotificationAction(EventProperties.EventPropertyValue.E_911)
        }else if (intent.hasExtra("com.lansalor.app.START_CALL_A_FRIEND")){
            logNotificationAction(EventProperties.EventPropertyValue.Call_A_Friend)
        }else if (intent.hasExtra("com.lansalor.app.START_ALARM")){
            logNotificationAction(EventProperties.EventPropertyValue.Alarm)
        }

        // Logs only on the change from paused to running, not on repeated resumes.
        if (!this.m_bActivityRunning) {
            ArloLog.d(Companion.TAG, "=============== onResume MainScreenActivity 2 =============", true)

            m_bActivityRunning = true
        }

        if (!isStartingApp) {
           configureBottomNavigationView() // refresh navigation view
        }

        NetworkUtils.getInstance().resetNetworkPreference()

        // Reset only after the refresh check, so the refresh is skipped on the first resume after
        // start and runs on every later one.
        isStartingApp = false
        checkGeofencingPermission()
        invalidateOptionsMenu() // refresh options menu
        if (isInHouseBuild()) {
            // The check runs 3000 ms after resume. The timer is not cancelled if the activity
            // pauses first.
            Handler().postDelayed(
                {
                    // The result of the call is stored. A false result lets a later resume try
                    // again, and once it is true the check stops here.
                    if(wasMqttPrerequisitesWarningShown) return@postDelayed
                    wasMqttPrerequisitesWarningShown = showMqttPrerequisitesStatusWarningIfNeeded(this)
                },
                3000
            )
        }

        // The emergency-menu coachmark check runs 1000 ms after every resume.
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
        // The stored name is cleared before the snackbar is built, so it is shown at most once. If
        // root is null, the throw happens after the name is already gone.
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
        val context = this@MainScreenActivity
        // The colour parameters must already be colour resource ids, resolved by the callers
        // through AttrUtil. ContextCompat.getColor takes a resource id, not a theme attribute.
        Snackbar.make(context, view, text, Snackbar.LENGTH_SHORT).apply {
            this.view.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    backgroundColorAttr
                )
            )
            // This looks up the Material snackbar's message view. A null result would throw on the
            // next call.
            val textView = this.view.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    textColorAttr
                )
            )
            // Keeps the current typeface family and only adds bold.
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        }.show()
    }

    /**
     * Only one coachmark is registered per active tab. Tabs without a case here show none.
     */
    private fun updateCoachMarks(tab: MainScreenTab) {
        // Only register one coachmark per active tab
        when (tab) {
            MainScreenTab.FEED -> showExplainUsingCalendarCoachMark()
            MainScreenTab.DEVICES -> showExplainAddingNewDevicesCoachMark()
            MainScreenTab.DASHBOARD -> {
                // Skipped when the intent asks to create a location, the same extra that opens the
                // create-location page.
                if (intent.getBooleanExtra("CREATE_LOCATION_ACTION", false)) {
                    return
                }
                showExplainFindSettingCoachMark()
            }
            MainScreenTab.ROUTINES -> {
                // Walks from the visible RoutinesFragment, through its nav host, to the visible
                // RoutinesTabsFragment's anchor. If any step is missing, no coachmark is shown and
                // nothing retries.
                getBottomNavFragments()
                    .firstOrNull { it is RoutinesFragment && it.isVisible }
                    ?.childFragmentManager
                    ?.findFragmentById(R.id.nav_host_fragment)
                    ?.childFragmentManager
                    ?.fragments
                    ?.filterIsInstance<RoutinesTabsFragment>()
                    ?.firstOrNull { it.isVisible }
                    ?.anchorViewForCoachMark
                    ?.let { anchorView ->
                        showExplainAutomationTabCoachMark(anchorView)
                    }
            }
            else -> { }
        }
    }

    private fun showExplainUsingCalendarCoachMark() {
        // The coachmark is shown only when the interactor allows this type.
        if (ShouldShowCoachmarkInteractor(PreferencesManagerProvider.getPreferencesManager())(
                CoachMarkType.EXPLAIN_USING_CALENDAR
            )
        ) {
            val button: View? = locationToolbar?.findViewById(R.id.toggleListButton)
            // If locationToolbar itself is null, neither branch shows anything and no listener is
            // added.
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
                                // The listener removes itself only after the button is found.
                                // Until then it runs on every layout change of the toolbar.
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

}
