package com.lansalor.app.main

import android.Manifest
import android.app.FragmentManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import com.annimon.stream.Stream
import com.lansalor.app.arlosmart.dialog.TrialExpirationDialogsController
import com.lansalor.app.arlosmart.dialog.touchid.TouchIdDialog
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.LibFilterFactory
import com.lansalor.app.dashboard.DashboardActivityHost
import com.lansalor.app.dashboard.DashboardFragmentHost
import com.lansalor.app.devices.DevicesFragmentHost
import com.lansalor.app.geofencing.GeofencingActivity
import com.lansalor.app.geofencing.util.GeofencingFlowCriteria
import com.lansalor.app.geofencing.util.GeofencingPermissionWizard
import com.lansalor.app.geofencing.util.isGeofencingPermissionsGranted
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.SetLibrarySourceInteractor
import com.lansalor.app.main.navigation.ActiveTabListener
import com.lansalor.app.main.navigation.configureBottomNavigationView
import com.lansalor.app.modes.BaseModeTabFragment
import com.lansalor.app.modes.ILocationItemClicked
import com.lansalor.app.modes.IModeWizardContainer
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.SplitScreenConfigurable
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener
import com.lansalor.app.smartanalytics.SmartActionsLayoutListenerProvider
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.RequestPermissionsCompatActivity
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.app.widget.light.LightTutorialDialog
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.DevicesDataPresenceState
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.feed.module.FeedModuleListener
import com.lansalor.feed.ui.toolbar.FeedBulkActionListener
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModuleListener
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.EventObject
import kotlin.jvm.JvmStatic

@Suppress("LargeClass")
class MainScreenActivity : RequestPermissionsCompatActivity(),
        ComponentCallbacks2, IModeWizardContainer, INotificationListener,
        IFragmentFlowListener, ILocationItemClicked, SplitScreenConfigurable, ActiveTabListener,
        FeedFragmentHost, ArloToolbarHostListener, FeedModuleListener, SmartActionsLayoutListenerProvider,
        DashboardActivityHost, RoutinesModuleListener, EmergencyModuleRouter, DashboardFragmentHost,
        DevicesFragmentHost, OnDeviceCapabilitiesReadyListener, FeedBulkActionListener {

    private var mBottomNavigation: BottomNavigationView? = null
    private var bFingerprintOnboardingIsDisplayed: Boolean = false
    private var bShouldStartAddDeviceFlowFromDeepLink = false
    private var geofencingPermissionWizard: GeofencingPermissionWizard? = null
    private var isGeofencingFlowStarted: Boolean = false
    private var isGeofencingPermissionRequested: Boolean = false
    private var isGeofencingPermissionShown: Boolean = false
    private var isLightTutorialDisplayed: Boolean = false
    private var mFocusCameraUniqueId: String? = null
    private var smartActionsLayoutListener: SmartActionsLayoutListener?=null
    private var trialExpirationDialogsController: TrialExpirationDialogsController? = null
    private var trialExpirationDialogsHandler: Handler? = null

    override fun onBack() {
        onBackPressed()
    }

    override fun clearFragmentsBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the back stack
        // empty.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun fragmentOnBackPressed(): Boolean {
        // Only the first visible mode tab fragment gets the back press, and its result says
        // whether the press was handled.
        getBottomNavFragments().firstOrNull { it is BaseModeTabFragment && it.isVisible }?.let {
            return (it as BaseModeTabFragment).onBackPressed()
        }
        // With no visible mode fragment, the press is reported as not handled and the tab state is
        // logged for diagnosis.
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

        AppSingleton.getInstance().geoLocationManager.removeEditingGeoLocation()
    }

    //region UI
    internal fun configureBottomNavigationView() {
        // The active tab is read before the tabs are rebuilt, so the same tab can be selected
        // again afterwards.
        val activeTab = getActiveTab()
        configureBottomNavigationView(requireNotNull(mBottomNavigation), getAvailableTabs())
        selectTab(activeTab)
    }

    override fun handleDataModelChange(event: EventObject) {
        super.handleDataModelChange(event)
        // Any event that is not a DataModelEventClass throws ClassCastException here.
        @Suppress("RemoveRedundantQualifierName")
        val dmec = event as DataModelEventClass
        if (dmec.eventType == DataModelEventClass.ChangeType.DEVICES_ADDED ||
                dmec.eventType == DataModelEventClass.ChangeType.DEVICES_REFRESHED ||
                dmec.eventType == DataModelEventClass.ChangeType.AUTOMATION_REFRESHED ||
                dmec.eventType == DataModelEventClass.ChangeType.CAPABILITIES_REFRESHED) {
            // runOnUiThread runs the block at once on the main thread and posts it from any other
            // thread, so view work is safe from either.
            runOnUiThread {
                configureBottomNavigationView()

                // Handle configure READ_PHONE_STATE here.
                checkReadPhoneStatePermissionsAndRun(null, null, null, Manifest.permission.READ_PHONE_STATE)
            }

            // A DEVICES_ADDED event starts the geofencing flow only after the geo location manager
            // is ready.
            if (dmec.eventType == DataModelEventClass.ChangeType.DEVICES_ADDED &&
                    AppSingleton.getInstance().geoLocationManager.isReady &&
                    !isGeofencingFlowStarted) {

                // The flag is set before the flow starts, so either this branch or the MODE_CHANGE
                // branch launches it at most once per activity instance.
                isGeofencingFlowStarted = true
                startGeofencingFlow()
            }
        } else if (dmec.eventType == DataModelEventClass.ChangeType.TRACKED_GEOLOCATIONS_CHANGE ||
                dmec.eventType == DataModelEventClass.ChangeType.LOCATION_PERMISSION_CHANGED) {

            checkGeofencingPermission()
        } else if (dmec.eventType == DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE ||
                dmec.eventType == DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED) {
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
            // MODE_CHANGE also needs device data fully fetched before it can start the geofencing
            // flow.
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
            changeMenuItemVisibility(getActiveTab())
        }
    }

    private fun startGeofencingFlow() {
        // Criteria are tried in enum declaration order and only the first eligible one is
        // launched; if none is eligible, nothing starts.
        Stream.of(*GeofencingFlowCriteria.values())
                .filter { criteria -> criteria.isEligibleCriteria }
                .findFirst()
                .ifPresent { typeOfCriteria -> runGeofencingActivity(typeOfCriteria) }
    }

    private fun runGeofencingActivity(criteria: GeofencingFlowCriteria) {
        val intent = Intent(this, GeofencingActivity::class.java)
        intent.putExtra("typeOfCriteria", criteria)
        startActivity(intent)
    }

    private fun checkGeofencingPermission() {
        // Permission counts as missing only when tracked geo locations exist, geolocation is
        // active and the permissions are not granted.
        val permissionMissing = AppSingleton.getInstance().geoLocationManager.hasTrackedGeoLocations() &&
                AppSingleton.getInstance().geoLocationManager.isActive &&
                !isGeofencingPermissionsGranted(this)

        // Unless the flow was requested, (re)start the wizard only if it isn't shown yet
        // and a permission is missing
        if (!isGeofencingPermissionRequested && (isGeofencingPermissionShown || !permissionMissing)) {
            // If the permission is back to normal while the wizard is shown, close it
            if (!permissionMissing && isGeofencingPermissionShown) {
                geofencingPermissionWizard?.run {
                    cancel()
                    geofencingPermissionWizard = null
                }
            }
            return
        }

        // The request flag is cleared so one request causes exactly one restart.
        isGeofencingPermissionRequested = false
        isGeofencingPermissionShown = true

        //(Re)Start the Flow
        GeofencingPermissionWizard(
                this,
                this) { permissionsGranted ->
            if (permissionsGranted) {
                // The geolocation service is started only when the wizard reports that the
                // permissions were granted.
                AppSingleton.getInstance().geoLocationManager.startService()
                AppSingleton.getInstance().geoLocationManager.onLocationPermissionGranted()
            }
            // The reference is dropped on both outcomes, so a later cancel does not act on a
            // finished wizard.
            geofencingPermissionWizard = null
        }.also { geofencingPermissionWizard = it }.start()
    }

    private fun startAddDeviceFlowIfNecessary() {
        // The deep-link request waits until device onboarding is possible; later subscription
        // events retry it.
        if (bShouldStartAddDeviceFlowFromDeepLink &&
                FeaturesAccessUtils.isDeviceOnboardingPossible()) {
            startAddDeviceFlow()
        }
    }

    fun startAddDeviceFlow() {
        // The deep-link flag is cleared first, so later subscription events do not open setup
        // again.
        bShouldStartAddDeviceFlowFromDeepLink = false
        startAddDeviceFlow(false)
    }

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
        // The preference is cleared before the dialog shows, so the onboarding alert is offered
        // only once, however it is closed.
        PreferencesManagerProvider.getPreferencesManager().setShowTouchIdOnboarding(false)
        val touchIdDialog = TouchIdDialog(
                supportFragmentManager,
                //positiveButton
                View.OnClickListener {
                    // Either button clears the flag and then shows the light tutorial if the
                    // launching intent asked for it.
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
        return preferencesManager.getShowTouchIdOnboarding() &&
                preferencesManager.getTotalAppSessionCount() >= 5 &&
                !VuezoneModel.isTouchIDEnabled()
    }

    private var mFingerprintManager: FingerprintManager? =null
    internal fun checkAndShowFingerprintID() {
        if (VuezoneModel.isFingerprintAPIAvailable()) {
            mFingerprintManager = getSystemService(FingerprintManager::class.java)
            ArloLog.d(Companion.getTAG(), "APD - Touch ID: checkSelfPermission: ${ContextCompat.checkSelfPermission(AppSingleton.getInstance(), Manifest.permission.USE_FINGERPRINT)} PERMISSION_GRANTED value: ${PackageManager.PERMISSION_GRANTED}")
            val hasPermission = ContextCompat.checkSelfPermission(AppSingleton.getInstance(),
                    Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
            if (hasPermission && null != mFingerprintManager) {
                // The fingerprint alert takes priority over the light tutorial, which is then
                // shown from the alert's buttons instead.
                if (mFingerprintManager!!.isHardwareDetected && shouldDisplayTouchIDOnboardingAlert()) {
                    ArloLog.d(Companion.getTAG(), "APD - displaying Fingerprint onboarding alert.")
                    displayTouchIDOnBoardingAlert()
                    // The return keeps the light tutorial from opening on top of the fingerprint
                    // alert.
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
        // The tutorial is driven only by a boolean extra on the launching intent and defaults to
        // false when it is absent.
        return intent != null && intent.getBooleanExtra("com.lansalor.app.lights.tutorial.LIGHTS_TUTORIAL", false)
    }

    private fun showLightTutorial() {
        // The flag is set before showing, so repeated calls cannot stack two tutorial dialogs.
        isLightTutorialDisplayed = true
        val lightTutorialDialog = LightTutorialDialog()
        lightTutorialDialog.show(fragmentManager, "LIGHT_TUTORIAL")
        // Dismissing clears the flag, so the tutorial may be shown again later.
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

    fun shouldStartE911(): Boolean {
        // A missing extra reads as false.
        return intent.getBooleanExtra("com.lansalor.app.START_E911", false)
    }

    fun resetShouldStartE911() {
        // Removing the extra from the activity's intent makes the E911 request act once; later
        // reads return false.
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

    //endregion

    companion object {
        @JvmStatic
        fun startLibrary(context: Context, source: Source?) {
            // Without a filter argument, a new default filter from LibFilterFactory is used.
            startLibrary(context, source, LibFilterFactory().create())
        }

        @JvmStatic
        fun startLibrary(context: Context, source: Source?, libFilter: LibFilter?) {
            // The filter is stored globally before the source check, so a null source throws
            // IllegalArgumentException with the filter already replaced.
            AppSingleton.getInstance().libFilter = libFilter
            SetLibrarySourceInteractor(requireNotNull(source)).invoke()
            val intent = Intent(context, MainScreenActivity::class.java).apply {
                this.putExtra("com.netgear.android.OPEN_LIBRARY", true)
                // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not
                // an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getSmartActionsLayoutListener(): SmartActionsLayoutListener {
        // Throws IllegalStateException if no listener has been set or it was set to null.
        return requireNotNull(smartActionsLayoutListener)
    }

    fun setSmartActionsLayoutListener(smartActionsLayoutListener: SmartActionsLayoutListener?) {
        this.smartActionsLayoutListener = smartActionsLayoutListener
    }

}
