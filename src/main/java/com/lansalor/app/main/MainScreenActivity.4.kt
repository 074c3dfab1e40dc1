package com.lansalor.app.main

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.automation.ModeDisplayChecker
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.LibFilterFactory
import com.lansalor.app.dashboard.DashboardActivityHost
import com.lansalor.app.dashboard.DashboardFragment
import com.lansalor.app.dashboard.DashboardFragmentHost
import com.lansalor.app.devices.DevicesFragmentHost
import com.lansalor.app.emergency.EmergencyTabFragment
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.SetLibrarySourceInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.emergency.EmergencyDialog
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog
import com.lansalor.app.main.navigation.ActiveTabListener
import com.lansalor.app.main.navigation.MainScreenTab
import com.lansalor.app.main.navigation.MainScreenTabsProvider
import com.lansalor.app.migration.data.initializeMigrationModule
import com.lansalor.app.migration.ui.MigrationRouterImpl
import com.lansalor.app.modes.ILocationItemClicked
import com.lansalor.app.modes.IModeWizardContainer
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.SplitScreenConfigurable
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward as SetupFastForward
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.ArloSmartDialog
import com.lansalor.app.smartanalytics.SmartActionsLayoutListenerProvider
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.RequestPermissionsCompatActivity
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.DevicesDataPresenceState
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.emergencyaccess.domain.alarm.HasEmergencyAlarmsInteractor
import com.lansalor.feed.data.interactor.IncrementUnreadFeedCountInteractor
import com.lansalor.feed.module.FeedModuleListener
import com.lansalor.feed.ui.toolbar.FeedBulkActionListener
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.migration.ui.MigrationHostDialog
import com.lansalor.migration.ui.education.EducationModelType
import com.lansalor.migration.ui.education.dialog.EducationBottomDialog
import com.lansalor.routines.data.RoutinesModuleListener
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import kotlinx.coroutines.launch

class MainScreenActivity : RequestPermissionsCompatActivity(), ComponentCallbacks2, IModeWizardContainer,
    INotificationListener, IFragmentFlowListener,
    ILocationItemClicked, SplitScreenConfigurable, ActiveTabListener, FeedFragmentHost, ArloToolbarHostListener,
    FeedModuleListener, SmartActionsLayoutListenerProvider, DashboardActivityHost, RoutinesModuleListener,
    EmergencyModuleRouter, DashboardFragmentHost, DevicesFragmentHost, OnDeviceCapabilitiesReadyListener,
    FeedBulkActionListener                   {

    private var currectSelectedUserLocation: String? = null

    /**
     * Modes need management access, at least one displayable mode source, and device data already
     * FETCHED. Before that fetch completes, the modes flag is false.
     */
    private fun getAvailableTabs(): List<MainScreenTab> {
        val showModes = FeaturesAccessUtils.isModesManagementAllowed() &&
            (ModeDisplayChecker.canModeDisplayForLocations() || ModeDisplayChecker.canModeDisplayForLegacyBaseStations()) &&
            DeviceUtils.getInstance().devicesDataPresenceState == DevicesDataPresenceState.FETCHED
        val getCurrentSelectedUserLocation = GetCurrentSelectedUserLocationFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository(),
            provideUserLocationsRepository()
        ).invoke()

        // Only a non-null cached location counts as available. The fifth argument needs both the
        // locations feature and a selected location, so with locations enabled but none selected
        // it is false while the last argument stays true.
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

    private fun changeDeviceScreenOrientation(currentTab: MainScreenTab) {
        val isTablet = AppSingleton.getInstance().isTablet
        // Phones are locked to portrait on every tab except LIBRARY. Tablets, and the library tab,
        // follow the user's rotation setting.
        this.requestedOrientation = if (MainScreenTab.LIBRARY != currentTab && !isTablet) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    internal fun changeMenuItemVisibility(tab: MainScreenTab) {
        // Tabs not listed here, such as EMERGENCY, leave the action bar shadow as it was.
        when (tab) {
            MainScreenTab.FEED, MainScreenTab.DEVICES, MainScreenTab.MODE -> addActionBarShadow()

            MainScreenTab.DASHBOARD, MainScreenTab.LIBRARY, MainScreenTab.ROUTINES -> removeActionBarShadow()

            else -> {
                // NO OP
            }
        }
    }

    private fun showEducation(tab: MainScreenTab) {
        // While an education dialog is up, coach marks wait for its dismissal result. They then
        // use whatever tab is active at that moment, not the tab passed in, so a switch made
        // behind the dialog is respected.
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
     * Returns true only when a dialog was shown by this call. Each flag is stored before the
     * dialog is shown, so each dialog is offered at most once per stored preference. Tabs other
     * than FEED and ROUTINES are logged and return false.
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
    private fun showDashboardEducationDialog() {
        val keyAddWidgetAction = "EditLocationAction"

        EducationBottomDialog.getInstance(
            getEducationModelFactory().create(EducationModelType.DASHBOARD),
            keyAddWidgetAction).show(supportFragmentManager, "DashBoard_Education_Bottom_Dialog")

        // The listener uses the same key handed to the dialog, so that dialog's result lands here.
        // Registering again under the key replaces the earlier listener. Only a visible
        // DashboardFragment receives the add-widget click.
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

    private fun showLocationsEducationDialog() {
        val keyAddWidgetAction = "AddWidgetAction"

        EducationBottomDialog.getInstance(
            getEducationModelFactory().create(EducationModelType.LOCATIONS),
            keyAddWidgetAction).show(supportFragmentManager, "Locations_Education_Bottom_Dialog")

        supportFragmentManager.setFragmentResultListener(keyAddWidgetAction, this) { requestKey, _ ->
            if (requestKey == keyAddWidgetAction) {
                toLocationSetting()
            }
        }
    }

    private fun toLocationSetting() {

        // Does nothing while currectSelectedUserLocation is null, so no settings screen opens
        // without a location id.
        if (currectSelectedUserLocation != null) {
            val intent: Intent = Intent(this, SettingsFragmentsActivity::class.java).apply {
                this.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_USER_LOCATION_SETTINGS)
                this.putExtra("USER_LOCATION_ID", currectSelectedUserLocation)

            }
            startActivity(intent)
        }
    }

    private fun showFeedEducationDialog() {
        EducationBottomDialog.getInstance(getEducationModelFactory().create(EducationModelType.FEED), null)
            .show(supportFragmentManager, "Feed_Educational_Dialog")
    }

    private fun showRoutinesEducationDialog() {
        EducationBottomDialog.getInstance(getEducationModelFactory().create(EducationModelType.ROUTINES), null)
            .show(supportFragmentManager, "Routines_Educational_Dialog")
    }

    /**
     * Runs in lifecycleScope, so the refresh is cancelled when the activity is destroyed.
     */
    private fun refreshFeedBadgeCount() {
        lifecycleScope.launch {
            refreshFeedBadgeCountBlock()
        }
    }

    private fun incrementFeedBadgeCount() {

        // Any failure while building or running the interactor is logged and dropped, so a badge
        // update never throws to the caller.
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
        // Only action code 2 opens the feedback dialog. A missing or mismatched notification extra
        // does nothing. After the dialog is shown, the notification with the stored id is
        // cancelled.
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
        // Returns true whenever the deeplink extra is present, even for an unknown code or when no
        // ICCID is stored. Presence alone counts as handled.
        if (intent.hasExtra("com.lansalor.app.DEEPLINK_ARLO")) {
            val deeplinkCode = intent.getStringExtra("com.lansalor.app.DEEPLINK_ARLO")
            if (deeplinkCode == "simActivationATT") {
                // Setup fast-forward starts only when an ICCID is stored. It is handed over in a
                // one-entry Bundle.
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

    private fun initDeviceSupportAndStartActivity(intent: Intent) {
        // The setup screen is started only from run(), after DeviceSupport has initialized.
        // Progress is shown while it loads, and load errors are reported through reportUIError
        // without a view.
        DeviceSupport.getInstance().runAfterInitialized(
            object : DeviceSupport.AfterInitializedRunnable {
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

    private fun checkOnboardingFastForwardIntent(intent: Intent) {
        val fastForward = intent.getSerializableExtra(SetupActivity.FAST_FORWARD) as? SetupFastForward
        fastForward?.let {
            initDeviceSupportAndStartActivity(SetupActivity.fastForward(it, applicationContext, null))
        }
    }

    private fun checkEmergencyTabIntent(intent: Intent) {
        // Codes 9 and 8 switch tabs only when locations are enabled. Otherwise the intent is
        // ignored here.
        if ((intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0) == 9) && UserLocationsStateUtils.isLocationsEnabled()) {
            selectTab(MainScreenTab.EMERGENCY)
        }
    }

    private fun checkDashboardTabIntent(intent: Intent) {
        if ((intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0) == 8) && UserLocationsStateUtils.isLocationsEnabled()) {
            selectTab(MainScreenTab.DASHBOARD)
        }
    }

    private fun checkSettingsFastForwardIntent(intent: Intent) {
        val fastForward = intent.getSerializableExtra("com.lansalor.app.FAST_FORWARD") as? FastForward
        fastForward?.let {
            when (it) {
                FastForward.TO_ACTIVITY_ZONES_SETTINGS -> {
                    // The id is cancelled both in the system tray and in the id factory, so the
                    // factory's record matches what is shown.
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

    private fun checkEmergencyDialogIntent(intent: Intent) {
        val dialogFlowTag = EmergencyDialog::class.java.TAG

        val hasEmergencyAlarms = HasEmergencyAlarmsInteractor(
            AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyAlarmStateRepository
        ).invoke()
        val isLocationEnabled = UserLocationsStateUtils.isLocationsEnabled()
        // The action code is read with a default of 0, so an intent without it matches no branch.
        // Codes 5 and 7 first check for existing alarms. With alarms, the emergency tab is
        // selected when locations are enabled, and the overlay dialog is shown otherwise. Code 7
        // without alarms does nothing.
        when (intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0)) {
            4 -> {
                openEmergencyResponse(isLocationEnabled)
            }
            5 -> {
                if (hasEmergencyAlarms) {
                    if (isLocationEnabled) {
                        selectTab(MainScreenTab.EMERGENCY)
                    } else {
                        EmergencyOverlayDialog().show(supportFragmentManager, EmergencyOverlayDialog::class.java.TAG)
                    }
                } else if (isLocationEnabled) {
                    // The raw action code is passed on so an already visible emergency tab can act
                    // on it. Otherwise the tab is only selected.
                    startEmergencyForward(intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0))
                } else {
                    EmergencyDialog.getInstance(EmergencyDialog.FastForward.TO_SIREN_CONFIRMATION)
                        .show(supportFragmentManager, dialogFlowTag)
                }
            }
            6 -> {
                if (isLocationEnabled) {
                    startEmergencyForward(intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0))
                } else {
                    EmergencyDialog.getInstance(EmergencyDialog.FastForward.TO_CALL_A_FRIEND)
                        .show(supportFragmentManager, dialogFlowTag)
                }
            }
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

    private fun checkDashboardIntent(intent: Intent) {
        if ((intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0) == 8) && UserLocationsStateUtils.isLocationsEnabled()) {
            selectTab(MainScreenTab.DASHBOARD)
        }
    }

    private fun checkMigrationUX4Intent(intent: Intent) {
        // Returns early when the extra is absent. The extra is removed before the dialog is shown,
        // so checking the same intent again does not open the migration flow twice.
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

    private fun startEmergencyForward(valueEmergencyDialog: Int) {
        // Only when the emergency tab is already active is the code handed to each
        // EmergencyTabFragment among the bottom-nav fragments. Selecting the tab from elsewhere
        // does not pass the code along.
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

    companion object {

        @JvmStatic
        fun startLibrary(context: Context, source: Source?) {
            // With no filter given, a fresh one from LibFilterFactory is used.
            startLibrary(context, source, LibFilterFactory().create())
        }

        @JvmStatic
        fun startLibrary(context: Context, source: Source?, libFilter: LibFilter?) {
            // The filter is stored globally and the library source is set before the activity
            // starts. A null source throws IllegalArgumentException before anything is launched.
            AppSingleton.getInstance().setLibFilter(libFilter)
            SetLibrarySourceInteractor(requireNotNull(source)).invoke()
            val intent = Intent(context, MainScreenActivity::class.java)
            intent.putExtra("com.netgear.android.OPEN_LIBRARY", true)
            // NEW_TASK lets this start from a non-activity context. The assignment replaces any
            // flags set earlier on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
