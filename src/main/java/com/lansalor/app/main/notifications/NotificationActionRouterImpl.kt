/*
 * Turns notification actions into UI on the given activity: most methods build an Intent for the
 * settings or setup activity, with a fast-forward extra naming the target screen plus an id extra,
 * and the rest show alerts or fragment dialogs. Most launches go through navigator, but
 * toFinishProfile, processRmaAction and navigateToWifi5GhzAndArloRFSetupFlow call
 * activity.startActivity directly and bypass it. Firmware updates run in two steps: the request
 * method builds a confirmation through showUpdateDialog, and DeviceFwUpdater runs only from that
 * dialog's positive button. Beyond the two constructor references, the class keeps no state.
 */
package com.lansalor.app.main.notifications

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.app.devices.update.NoFwUpdateAvailableException
import com.lansalor.app.rma.RMASecurityWizard
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.camera.pro5.wifi5g.UserOnboardingState
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.utils.Alert
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.widget.dialog.SmartAlertDialogOpaqueImageFragment
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog

/**
 * activity supplies strings, the fragment manager for dialogs and the context for intents;
 * navigator receives most of the finished intents.
 */
class NotificationActionRouterImpl(
    private val navigator: NotificationActionRouter.Navigator,
    private val activity: FragmentActivity
) : NotificationActionRouter {
    /**
     * Passes null for every argument except the message, which is read through AppSingleton rather
     * than from activity.
     */
    override fun showDealerPlanDialog() {
        Alert(activity, Alert.ALERT_TYPE.INFO)
            .show(
                null,
                AppSingleton.getInstance()
                    .getString(R.string.system_settings_dealer_label_contact_security_dealer),
                null,
                null
            )
    }
    override fun toFinishProfile(uniqueId: String) {
        val bundle = Bundle()
        // The same string key carries the device id in the other setup launches below, so any
        // change must be made in all of them.
        bundle.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
        activity.startActivity(
            SetupActivity.fastForward(
                FastForward.SECURITY_SENSOR_PROFILE_SETUP,
                activity,
                bundle
            )
        )
    }
    override fun toManageCameras() {
        // The FastForward value here is qualified by its settings package, because the imported
        // FastForward is the setup flow's enum and would resolve to the wrong type.
        val intent = Intent(activity, SettingsFragmentsActivity::class.java)
        intent.putExtra(
            "com.lansalor.app.FAST_FORWARD",
            com.lansalor.app.settings.fastforward.FastForward.TO_MANAGE_CAMERAS
        )
        navigator.startActivity(intent)
    }
    override fun toSubscription() {
        val intent = Intent(activity, SettingsFragmentsActivity::class.java)
        intent.putExtra(
            "com.lansalor.app.FAST_FORWARD",
            com.lansalor.app.settings.fastforward.FastForward.TO_SUBSCRIPTION_SINGLE_SETTINGS
        )
        navigator.startActivity(intent)
    }
    override fun processRmaAction(device: CameraInfo) {
        // The cast throws ClassCastException when device is not a BaseArloDeviceModule. When
        // isGoV2 is true the device gets the remove-restriction setup flow; otherwise the wizard
        // starts for its parent base station.
        if (DeviceModelUtils.isGoV2(device as BaseArloDeviceModule)) {
            val bundle = Bundle()
            bundle.putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
            val intent = SetupActivity.fastForward(
                FastForward.REMOVE_RESTRICTION,
                activity,
                bundle
            )
            // Started on activity directly; navigateToRemoveDeviceRestrictionFlow builds the same
            // intent but sends it through navigator.
            activity.startActivity(intent)
        } else {
            RMASecurityWizard(activity, device.parentBasestation).start()
        }
    }
    override fun openStorageSettings(uniqueId: String) {
        val intent = Intent(activity, SettingsFragmentsActivity::class.java)
        intent.putExtra(
            "com.lansalor.app.FAST_FORWARD",
            com.lansalor.app.settings.fastforward.FastForward.TO_STORAGE_SETTINGS
        )
        // The id goes under the base-station key, not the UNIQUE_ID key the other settings
        // launches use.
        intent.putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", uniqueId)
        navigator.startActivity(intent)
    }
    override fun openSubscriptionSettings() {
        val intent = Intent(activity, SettingsFragmentsActivity::class.java)
        intent.putExtra(
            "com.lansalor.app.FAST_FORWARD",
            com.lansalor.app.settings.fastforward.FastForward.TO_ARLO_MOBILE_SUBSCRIPTION_SETTINGS
        )
        navigator.startActivity(intent)
    }
    override fun openKbArticleForType(type: ProductType, kbKey: String) {
        // The lookup is deferred until DeviceSupport reports it is initialized. If no description
        // exists for type, nothing opens; a null article URL is still passed on to openKbArticle.
        DeviceSupport.getInstance()
            .runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
                override fun run() {
                    val deviceDescription = DeviceSupport.getInstance()
                        .getDeviceDescription(type)
                    deviceDescription?.let { description ->
                        val kbArticleUrl: String? = description.getKbArticleUrl(kbKey)
                        openKbArticle(kbArticleUrl)
                    }
                }
            })
    }
    override fun showShutterDialogIfNeeded(callback: () -> Unit) {
        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()

        // The preference flag makes the dialog a one-time notice. Once the flag is set, callback
        // runs immediately on every later call.
        if (!preferencesManager.hasShutterDialogBeenShown) {
            val shutterTitle = activity.getString(R.string.af41e3bc513aa83d55d10422fc4672db3)
            val shutterMessage = activity.getString(R.string.afab4661efcc85946954c8bc3bfee292f)

            val dialog = SmartAlertDialogOpaqueImageFragment.newInstance(shutterTitle,
                shutterMessage,
                com.lansalor.app.R.drawable.img_essentialindoor_biometrics)

            // Both the flag update and callback happen only in this button handler, so on the
            // first call callback waits for the user's tap.
            dialog.mainAlertButton =
                AlertButton(activity.getString(R.string.got_it)) { _, _ ->
                    preferencesManager.hasShutterDialogBeenShown = true
                   callback()
                }

            dialog.show(activity.supportFragmentManager, "SHUTTER INFORMATION")
        } else {
            callback()
        }
    }
    override fun openKbArticle(kbURL: String?) {
        // kbURL goes to the dialog unchanged, null included, and the title argument is null.
        PopupWebSupportDialog.newInstance(null, kbURL).show(
            activity.supportFragmentManager, "PopupWebSupportDialog"
        )
    }
    override fun navigateToWifi5GhzAndArloRFSetupFlow(deviceId: String, is5GhzSetup: Boolean) {
        // The device id goes under the CAMERA_ID key here. The boolean picks the onboarding state:
        // true gives SET_UP_5GHZ, false gives SET_UP_ARLO_RF, and both open the same
        // WIFI_5GHZ_SETUP fast-forward.
        val bundle = bundleOf(
            "com.lansalor.app.CAMERA_ID" to deviceId, "com.lansalor.app.USER_ONBOARD_STATE" to if (is5GhzSetup) {
                UserOnboardingState.SET_UP_5GHZ
            } else {
                UserOnboardingState.SET_UP_ARLO_RF
            }
        )
        // Unlike the other setup launches, the intent is built from the application context and
        // then started on activity.
        val intent = SetupActivity.fastForward(
            FastForward.WIFI_5GHZ_SETUP, activity.applicationContext, bundle
        )
        activity.startActivity(intent)
    }
    override fun onCameraUpdateRequested(cameraInfo: CameraInfo) {
        // The event label embeds the display order; for example, displayOrder 3 gives "camera<3>".
        AppSingleton.getInstance()
            .sendEventGA(
                "Devices", "UpdateCamera", "camera<" + cameraInfo.displayOrder + ">"
            )
        val cameraName = cameraInfo.deviceName
        // Yields the available update's version, or null when no update info exists; the dialog is
        // shown either way.
        val updateVersionName = if (cameraInfo.availableUpdateInfo != null) {
            cameraInfo.availableUpdateInfo?.version
        } else {
            null
        }
        updateVersionName?.let { ArloLog.d("CameraViewFragment", "Updating to version: $it") }
        // The update is requested only when the user confirms, with a no-op result callback.
        // NoFwUpdateAvailableException is caught and printed, and the cast to ArloSmartDevice
        // throws if the camera is not one.
        showUpdateDialog(cameraName, updateVersionName) { _: DialogInterface?, _: Int ->
            try {
                DeviceFwUpdater(cameraInfo as ArloSmartDevice).requestUpdate { _, _, _ ->}
            } catch (e: NoFwUpdateAvailableException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Mirrors onCameraUpdateRequested but targets the camera's parent base station, whose name and
     * version fill the dialog; the analytics label still uses the camera's display order.
     */
    override fun onBaseStationUpdateRequested(cameraInfo: CameraInfo) {
        AppSingleton.getInstance()
            .sendEventGA(
                "Devices",
                "UpdateBaseStation",
                "camera<" + cameraInfo.displayOrder + ">"
            )
        val basestation = cameraInfo.parentBasestation
        val cameraName = cameraInfo.parentBasestation.deviceName
        val updateVersionName =
            if (cameraInfo.parentBasestation.availableUpdateInfo != null) cameraInfo
                .parentBasestation
                .availableUpdateInfo
                ?.version
            else null
        updateVersionName?.let { ArloLog.d("CameraViewFragment", "Updating to version: $it") }
        showUpdateDialog(cameraName, updateVersionName) { _: DialogInterface?, _: Int ->
            try {
                DeviceFwUpdater(basestation as ArloSmartDevice).requestUpdate { _, _, _ -> }
            } catch (e: NoFwUpdateAvailableException) {
                e.printStackTrace()
            }
        }
    }
    override fun showUpdateDialog(
        deviceName: String?, updateVersionName: String?,
        positiveButtonListener: DialogInterface.OnClickListener
    ) {
        // deviceName and updateVersionName fill the resource's format arguments as given, even
        // when null.
        val message = activity.getString(
            R.string.base_station_settings_confirm_update, deviceName, updateVersionName
        )
        val model = AlertModel()
        model.message = message
        // Both buttons get null text. Only the positive button has a listener, so the negative one
        // just closes the alert with no action.
        model.positiveButton = AlertButton(null, positiveButtonListener)
        model.negativeButton = AlertButton(null, null)
        AlertCreator(model).createAndShowAlert(activity)
    }
    override fun navigateToRemoveDeviceRestrictionFlow(uniqueId: String) {
        // Same intent as the isGoV2 branch of processRmaAction, but sent through navigator.
        val wifi5GhzAndArloRFBundle = bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId)
        val wifi5GhzAndArloRFIntent =
            SetupActivity.fastForward(FastForward.REMOVE_RESTRICTION, activity, wifi5GhzAndArloRFBundle)
        navigator.startActivity(wifi5GhzAndArloRFIntent)
    }
    override fun navigateToActivityZoneSetup(uniqueId: String) {
        val intent = Intent(activity, SettingsFragmentsActivity::class.java)
        intent.putExtra(
            "com.lansalor.app.FAST_FORWARD",
            com.lansalor.app.settings.fastforward.FastForward.TO_ACTIVITY_ZONES_SETTINGS
        )
        // Unlike openStorageSettings, the device id goes under the generic UNIQUE_ID key.
        intent.putExtra("com.lansalor.app.UNIQUE_ID", uniqueId)
        navigator.startActivity(intent)
    }
    override fun navigateToFinishOnboarding(uniqueId: String) {
        val bundle = bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId)
        val intent = SetupActivity.fastForward(FastForward.FINISH_ONBOARDING, activity, bundle)
        navigator.startActivity(intent)
    }
    override fun navigateToMultiModeWifi(uniqueId: String) {
        val bundle = Bundle()
        bundle.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
        val intent = SetupActivity.fastForward(FastForward.MULTIMODE_WIFI, activity, bundle)
        navigator.startActivity(intent)
    }
    override fun navigateToMultiModeLte(uniqueId: String) {
        val bundle = Bundle()
        // The id goes under CAMERA_ID with no other extra; navigateToMultiModeLteSetup opens the
        // same MULTIMODE_LTE flow with UNIQUE_ID and a true critical-message flag.
        bundle.putString("com.lansalor.app.CAMERA_ID", uniqueId)
        val intent = SetupActivity.fastForward(FastForward.MULTIMODE_LTE, activity, bundle)
        navigator.startActivity(intent)
    }
    override fun navigateToMultiModeLteSetup(uniqueId: String) {
        val bundle = Bundle()
        bundle.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
        // This flag is the only thing besides the id key that separates this launch from
        // navigateToMultiModeLte.
        bundle.putBoolean("com.lansalor.app.IS_FROM_CRITICAL_LTE_MESSAGE_SCENARIO_KEY", true)
        val intent = SetupActivity.fastForward(FastForward.MULTIMODE_LTE, activity, bundle)
        navigator.startActivity(intent)
    }
}
