/*
 * Carries out navigation for both the setup assistant and the base sensor settings contracts from
 * the hosting fragment. Most routes build a Bundle keyed by fixed extra names and start
 * SetupActivity in a fast-forward flow. The KB article route and the disarm routes show dialogs in
 * the fragment instead. Every route calls requireContext or uses the fragment's managers, so it
 * must run while the fragment is attached.
 */
package com.lansalor.app.settings.setup.assistant.sensor

import android.os.Bundle

import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.settings.sensor.base.BaseSensorSettingsContract
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.settings.setup.assistant.sensor.SettingsSensorSetupAssistantContract.Router
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.security.sensor.disarmhub.SetDisarmAlertCreator
import com.lansalor.app.setup.security.sensor.disarmhub.SetDisarmErrorAlertCreator
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.devices.sensors.SensorModule.ProfileType
import com.lansalor.devices.sensors.SensorModule.ProfileType.WATERLEAK

/**
 * Open, so other routers can extend it.
 */
open class SettingsSensorSetupAssistantRouter(val fragment: SettingsBaseFragment) : Router, BaseSensorSettingsContract.Router {

    override fun toProfileSetup(uniqueId: String, mode: ProfileType) {
        val args = Bundle()
        args.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
        // The profile type travels as a Serializable extra, and the setup flow reads it under the
        // same key.
        args.putSerializable("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_PROFILE", mode)
        fragment.startActivity(
                SetupActivity.fastForward(FastForward.SECURITY_SENSOR_PROFILE_SETUP, fragment.requireContext(), args)
        )
    }

    override fun toSettingsLevelPlacementTips() {
        fragment.startActivity(
                SetupActivity.fastForward(FastForward.PLACEMENT_TIPS, fragment.requireContext(), null)
        )
    }

    override fun toProfilePlacementTips(mode: ProfileType) {
        val args = Bundle().apply {
            putSerializable("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_PROFILE", mode)
        }

        // Only WATERLEAK has a placement tips flow. Any other type throws IllegalStateException
        // through error.
        when (mode) {
            WATERLEAK -> fragment.startActivity(
                    SetupActivity.fastForward(FastForward.PLACEMENT_TIPS, fragment.requireContext(), args)
            )
            else -> error("Profile placement tips for $mode is not implemented.")
        }
    }

    override fun toLearnMoreKbArticle(url: String) {
        // Shown with the child fragment manager, tagged with the dialog's simple class name, and
        // passed null as its first argument.
        PopupWebSupportDialog.newInstance(null, url)
                .show(fragment.childFragmentManager, PopupWebSupportDialog::class.simpleName)
    }

    /**
     * Open sensor's Firmware/FwTest page.
     *
     * @param uniqueId - required for extra data
     * @param type - opening mode
     * @param isVirtual - selects the security hub fw test flow instead of the sensor one
     */
    override fun toSensorSettingsFwTestPage(uniqueId: String, type: SettingsSensorFwTestType, isVirtual: Boolean) {
        val args = Bundle()
        args.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
        args.putSerializable("com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE", type)

        // Virtual sensors open the security hub test flow and real sensors open the sensor test
        // flow. Both receive the same extras.
        val fastForwardType = if (isVirtual) {
            FastForward.SECURITY_HUB_FW_TEST
        } else {
            FastForward.SECURITY_SENSOR_FW_TEST
        }
        fragment.startActivity(SetupActivity.fastForward(fastForwardType, fragment.requireContext(), args))
    }

    override fun toDisarmDialog(onPositiveBtnClick: () -> Unit) {
        // The creator receives a lambda that forwards to onPositiveBtnClick, and the alert is
        // shown on the fragment.
        val alertCreator = SetDisarmAlertCreator(fragment.requireContext()) { onPositiveBtnClick() }
        alertCreator.createAndShowAlert(fragment)
    }

    override fun toDisarmErrorDialog(onPositiveBtnClick: () -> Unit) {
        // Works the same way as the disarm dialog, but builds the alert with the error alert
        // creator.
        val alertCreator = SetDisarmErrorAlertCreator(fragment.requireContext()) { onPositiveBtnClick() }
        alertCreator.createAndShowAlert(fragment)
    }
}
