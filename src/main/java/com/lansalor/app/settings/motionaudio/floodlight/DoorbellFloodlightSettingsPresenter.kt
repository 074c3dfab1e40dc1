/*
 * Presents the floodlight duration that a doorbell trigger device applies to a camera action
 * device. bind reads the min, max and current duration from the trigger device's rule, keyed by
 * the camera's deviceId, and then installs the listener. Both restore-default and manual edits go
 * through onDurationChanged, which submits a temporary rule and then re-runs bind so the view
 * reloads from the rule.
 */
package com.lansalor.app.settings.motionaudio.floodlight

import com.lansalor.app.modes.floodlight.ModeWizardFloodlightView
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.camera.CameraInfo

class DoorbellFloodlightSettingsPresenter(triggerDevice: ArloSmartDevice, actionDevice: CameraInfo) :
    BaseSettingsDeviceActionPresenter<ArloSmartDevice, CameraInfo, ModeWizardFloodlightView>(triggerDevice, actionDevice) {

    public override fun bind(view: ModeWizardFloodlightView) {
        super.bind(view)

        // The states!! calls require the trigger device's states to be loaded before bind.
        view.setDurationRange(
            device.states!!.rule.getMinFloodlightActionDuration(actionDevice.deviceId),
            device.states!!.rule.getMaxFloodlightActionDuration(actionDevice.deviceId))
        view.setDuration(device.states!!.rule.getFloodlightDuration(actionDevice.deviceId))
        view.setActionsListener(ActionsListener())
    }

    inner class ActionsListener : ModeWizardFloodlightView.ActionsListener {
        override fun onDurationDefault() {
            // The default is looked up in the rule for this camera and then submitted like any
            // other edit.
            onDurationChanged(device.states!!.rule.getDefaultFloodlightActionDuration(actionDevice.deviceId))
        }

        override fun onDurationChanged(duration: Int) {
            view?.let { it.startLoading() }

            val tempRule: ArloRule = createTempRule()
            tempRule.setFloodlightDuration(actionDevice.deviceId, duration)
            submitTempRule(tempRule) { success: Boolean, _: Int, errorMsg: String? ->
                view?.let({ it.stopLoading() })
                // The re-bind is posted to run after this callback. It reloads the range and
                // duration from the rule and installs a new listener.
                view?.let { it.post({ view?.let { v -> bind(v) } }) }
                if (!success) view?.let({ it.displayError(errorMsg) })
            }
        }
    }
}
