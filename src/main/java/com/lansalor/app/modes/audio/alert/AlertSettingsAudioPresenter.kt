/*
 * Edits the audio sensitivity of a camera's overridden alert rule and saves it to the device. bind
 * fills the view from the rule object and writes each finished slider drag back into it. onAction
 * sends that object through the trigger device's firmware API, then closes the screen on success
 * or shows the error message.
 */
package com.lansalor.app.modes.audio.alert

import com.lansalor.app.R
import com.lansalor.app.modes.audio.ModeWizardAudioView
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.RuleOverridden
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import org.json.JSONObject

class AlertSettingsAudioPresenter(cameraInfo: CameraInfo) : SettingsPresenter<ModeWizardAudioView>() {
    /**
     * Fetched once, when the presenter is built; bind, the slider callback and onAction all share
     * this one object.
     */
    private val rule: RuleOverridden = cameraInfo.propertiesData.overriddenRule.createTempCopy()

    override fun bind(view: ModeWizardAudioView) {
        super.bind(view)
        view.setBarActionText(getString(R.string.activity_save))
        view.setRestoreDefaultsButtonVisible(false)
        // The range has to come before the value, because the fragment subtracts the range minimum
        // from each value it is given.
        view.setAudioSensitivityRange(rule.minAudioSensitivity, rule.maxAudioSensitivity)
        view.setAudioSensitivity(rule.audioSensitivity)
        view.setOnAudioSensitivityChangeListener(object : ModeWizardAudioView.OnAudioSensitivityChangeListener {
            override fun onAudioSensitivityChanged(sensitivity: Int) {
                rule.audioSensitivity = sensitivity
            }
        })
    }

    override fun onAction() {
        view?.startLoading()
        val triggerDevice: ArloSmartDevice = rule.triggerDevice
        // Fails with ClassCastException if the rule's trigger device is not a
        // BaseArloDeviceModule.
        val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(triggerDevice as BaseArloDeviceModule)
        firmwareApi.setCameraOverriddenAlertSettings(rule, callback = object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                // The view may already be unbound when the reply arrives, so every call on it is
                // null-safe.
                view?.stopLoading()
                view?.onBack()
            }

            override fun onError(error: DeviceMessengerException) {
                view?.stopLoading()
                view?.displayError(error.message)
            }
        })
    }
}
