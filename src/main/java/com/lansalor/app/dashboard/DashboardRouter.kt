/*
 * Turns the dashboard presenter's navigation requests into screen changes for the hosting
 * activity. Most requests build an Intent, often with a fast-forward step or an id extra, and
 * start it from parentActivity. Detail pages are reached through navController and the generated
 * DashboardFragmentDirections actions. Dialogs, the privacy shutter prompt and user authentication
 * are handed to helpers. The only state is the two constructor references, so every call relies on
 * the activity still being alive for its context, resources and fragment manager.
 */
package com.lansalor.app.dashboard

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.lansalor.app.automation.exceptionsensor.ExceptionSensorOverrideActivity
import com.lansalor.app.dashboard.add.WidgetAddActivity
import com.lansalor.app.main.PrivacyShutterHelper
import com.lansalor.app.main.details.DeviceDetailsMode
import com.lansalor.app.main.notifications.DeviceNotificationsActivity
import com.lansalor.app.main.notifications.exemption.ExemptionDevicesNotificationsActivity
import com.lansalor.app.main.notifications.model.NotificationInputProperties
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.settings.card.DeviceCardActivity
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.essential2.BLEDiscoveryInfo
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.ble.model.BLEDevice
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.routines.domain.modes.ModeType
import java.security.KeyStore

class DashboardRouter(
    private val parentActivity: FragmentActivity,
    private val navController: NavController
) : DashboardMainContract.Router {
    /**
     * WidgetAddActivity.getIntent takes its arguments in a different order (index, location,
     * dashboard) than this method receives them, so reordering them here would silently swap ids
     * of the same type.
     */
    override fun launchAddActivity(dashboardId: String, newItemIndex: Int, locationId: String) {
        parentActivity.startActivity(
            WidgetAddActivity.getIntent(
                parentActivity,
                newItemIndex,
                locationId,
                dashboardId
            )
        )
    }

    override fun finishSensorOnboarding(uniqueId: String) {
        // The id goes under the "com.lansalor.app.UNIQUE_ID" key, the same literal key used by the
        // profile setup and device card routes below.
        val bundle = Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", uniqueId)
        }
        // SetupActivity.fastForward builds the intent so setup opens directly at the
        // FINISH_ONBOARDING step and carries the bundle with it.
        parentActivity.startActivity(
            SetupActivity.fastForward(FastForward.FINISH_ONBOARDING, parentActivity, bundle)
        )
    }

    /**
     * This matches finishSensorOnboarding except for the setup step, which is
     * SECURITY_SENSOR_PROFILE_SETUP.
     */
    override fun finishSensorProfileSetup(uniqueId: String) {
        val bundle = Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", uniqueId)
        }
        parentActivity.startActivity(
            SetupActivity.fastForward(
                FastForward.SECURITY_SENSOR_PROFILE_SETUP,
                parentActivity,
                bundle
            )
        )
    }

    override fun toNotificationCenter(properties: NotificationInputProperties) {
        parentActivity.startActivity(
            DeviceNotificationsActivity.getIntent(
                parentActivity,
                properties
            )
        )
    }

    override fun toSettingsDeviceCard(uniqueId: String) {
        parentActivity.startActivity(Intent(parentActivity, DeviceCardActivity::class.java).apply {
            putExtra("com.lansalor.app.UNIQUE_ID", uniqueId)
        })
    }

    override fun toSettingsDeviceSettings(uniqueId: String, deviceType: String) {
        parentActivity.startActivity(Intent(
            parentActivity,
            SettingsFragmentsActivity::class.java
        ).apply {
            // This FastForward is the settings package's type and not the imported setup one, so
            // it is written with its full name.
            putExtra(
                "com.lansalor.app.FAST_FORWARD",
                com.lansalor.app.settings.fastforward.FastForward.TO_DEVICE_SETTINGS
            )
            // The device type string itself is the extra key and the id is its value. For example,
            // type "T" with id "42" stores "42" under key "T", so the key changes with the type.
            putExtra(deviceType, uniqueId)
        })
    }

    override fun toExemptionDevicesNotificationScreen(locationId: String) {
        parentActivity.startActivity(
            ExemptionDevicesNotificationsActivity.getIntent(
                parentActivity,
                locationId
            )
        )
    }

    override fun toExceptionSensorOverride(targetMode: ModeType, locationId: String) {
        parentActivity.startActivity(
            ExceptionSensorOverrideActivity.getIntent(
                parentActivity,
                targetMode,
                locationId
            )
        )
    }

    override fun startDialogFragment(
        dialogFragment: DialogFragment,
        childFragmentManager: FragmentManager,
        tag: String
    ) {
        // The dialog is shown in the fragment manager the caller passes in, not in
        // parentActivity's own manager, so its lifetime follows that caller.
        dialogFragment.show(childFragmentManager, tag)
    }

    override fun showPrivacyDialogIfNeeded(
        camera: CameraInfo,
        authenticationCallerView: AuthenticationCallerView,
        successCallback: Runnable
    ) {
        // The activity's supportFragmentManager and resources are used here, and successCallback
        // is passed through unchanged to the helper.
        PrivacyShutterHelper.provideShutterAction(
            parentActivity.supportFragmentManager,
            parentActivity.resources,
            camera,
            authenticationCallerView,
            successCallback
        )
    }

    override fun authenticateUser(
        keyStore: KeyStore,
        listener: AuthenticationHelper.OnUserAuthenticationListener
    ) {
        // A new AuthenticationHelper is created on each call. The keyStore and listener are passed
        // through, along with two strings read from the activity's resources.
        AuthenticationHelper().authenticate(
            parentActivity,
            keyStore,
            parentActivity.resources.getString(R.string.a681715489ff5546866d2f34d70e01a33),
            parentActivity.resources.getString(R.string.aee633bfcdd84139bab0446e14978e52d),
            listener
        )
    }

    override fun openCameraDetails(deviceId: String, mode: DeviceDetailsMode) {
        // NavController.navigate throws if the current destination has no such action, so these
        // routes work only while the dashboard destination is current.
        navController.navigate(
            DashboardFragmentDirections.actionCameraViewFragmentToCameraDetailsNavGraph(
                deviceId, mode
            )
        )
    }

    override fun openSecurityHubDetails(uniqueId: String) {
        navController.navigate(
            DashboardFragmentDirections.actionDashboardFragmentToSecurityHubDetailsFragment(
                uniqueId
            )
        )
    }

    override fun openSensorDetails(uniqueId: String) {
        navController.navigate(
            DashboardFragmentDirections.actionDashboardFragmentToNonCameraDetailsFragment(
                uniqueId
            )
        )
    }

    override fun openE2OnboardingFlow(devices: List<BLEDevice>) {
        parentActivity.startActivity(Intent(parentActivity, SetupActivity::class.java).apply {
            // The fast-forward key comes from SetupActivity.FAST_FORWARD here, while the other
            // routes use literal keys.
            putExtra(SetupActivity.FAST_FORWARD, FastForward.ESSENTIAL2_ONBOARDING)
            // Each BLEDevice is converted with toBLEDiscoveryInfo and copied into an ArrayList
            // under "discovery_devices". An empty device list still opens setup with an empty
            // list.
            putExtras(
                bundleOf("discovery_devices"
                        to ArrayList(devices.map { it.toBLEDiscoveryInfo() }))
            )
        })
    }

    /**
     * The scan carries only the advertised name and serial number: the name also stands for the
     * model id, and battery level 0, not charging, are the same for every device.
     */
    internal fun BLEDevice.toBLEDiscoveryInfo(): BLEDiscoveryInfo {
        return BLEDiscoveryInfo(
            modelId = deviceName,
            deviceName = deviceName,
            serialNumber = serialNumber,
            batteryLevel = 0,
            isCharging = false
        )
    }
}
