/*
 * Presents the audio sensitivity setting for one device. bind gives the view a change listener,
 * hides the restore-defaults button, sets the slider range and shows the current value. The range
 * and default come from the device's audio detection trigger capability when it has one, and from
 * fixed constants otherwise. Each edit is written to a temporary rule and submitted through the
 * base presenter. Device notifications re-run refresh on the view.
 */
package com.lansalor.app.settings.motionaudio.audiosensitivity

import com.lansalor.app.modes.audio.ModeWizardAudioView
import com.lansalor.app.settings.motionaudio.BaseSettingsMotionAudioPresenter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.automation.ArloProperty
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.modes.BaseRule
import com.lansalor.app.logger.common.ArloContext

class SettingsAudioSensitivityPresenter(device: ArloSmartDevice, arloContext: ArloContext) :
    BaseSettingsMotionAudioPresenter<ArloSmartDevice, ModeWizardAudioView>(device, arloContext) {

    public override fun bind(view: ModeWizardAudioView) {
        super.bind(view)

        view.setOnAudioSensitivityChangeListener(AudioSensitivityChangedListener())
        view.setRestoreDefaultsButtonVisible(false)
        view.setAudioSensitivityRange(minSensitivity, maxSensitivity)

        // refresh only reads state and pushes it to the view, which is why onNotification can call
        // it again later.
        refresh()
    }

    fun refresh() {
        view?.let { it.setAudioSensitivity(currentSensitivity) }
    }

    private val currentSensitivity: Int
        get() {
            // Walks from the device states through the rule and the audio trigger to the
            // sensitivity property; a missing link at any step gives null.
            val ruleAudioSensitivity = device.states?.rule
                ?.getTrigger(BaseRule.TriggerProxyType.audio)
                ?.getProperty(ArloProperty.Property.sensitivity)
                ?.integer

            // For example, with no sensitivity in the rule and no audio detection capability, this
            // returns 3.
            return ruleAudioSensitivity ?: defaultSensitivity
        }

    /**
     * Without the capability, the range falls back to 1 to 5.
     */
    private val minSensitivity: Int
        get() = if (capabilities.hasAudioDetectionTrigger()) {
            capabilities.audioDetectionTrigger.min
        } else MIN_AUDIO_SENSITIVITY_VALUE

    private val maxSensitivity: Int
        get() = if (capabilities.hasAudioDetectionTrigger()) {
            capabilities.audioDetectionTrigger.max
        } else MAX_AUDIO_SENSITIVITY_VALUE

    private val defaultSensitivity: Int
        get() = if (capabilities.hasAudioDetectionTrigger()) {
            capabilities.audioDetectionTrigger.default
        } else DEFAULT_AUDIO_SENSITIVITY_VALUE

    public override fun onNotification(notification: DeviceNotification) {
        // Only refresh for notifications about this device or its gateway
        if ((notification.smartDevice != null && notification.smartDevice!!.uniqueId == this.device.uniqueId) ||
            (notification.uniqueId != null && notification.uniqueId == this.device.uniqueId) ||
            (notification.gatewayDevice != null && notification.gatewayDevice!!.deviceId == this.device.parentId)
        ) {

            // The refresh is posted to the view rather than run inline. view!! requires the
            // presenter to still be bound when a matching notification arrives.
            view!!.post({ refresh() })
        }
    }

    private inner class AudioSensitivityChangedListener : ModeWizardAudioView.OnAudioSensitivityChangeListener {
        override fun onAudioSensitivityChanged(sensitivity: Int) {
            view?.let { it.startLoading() }

            // This callback never calls refresh, so the shown value changes only through bind or
            // onNotification.
            val tempRule = createTempRule()
            tempRule.setAudioSensitivity(sensitivity)
            // Loading stops whatever the outcome. errorCode is ignored, and on failure only
            // errorMsg is shown.
            submitTempRule(tempRule, arloContext.transactionId, { success: Boolean, errorCode: Int, errorMsg: String? ->
                view?.let { it.stopLoading() }
                if (!success) view?.let({ it.displayError(errorMsg) })
            })
        }
    }

    companion object {
        private const val DEFAULT_AUDIO_SENSITIVITY_VALUE = 3
        private const val MAX_AUDIO_SENSITIVITY_VALUE = 5
        private const val MIN_AUDIO_SENSITIVITY_VALUE = 1
    }
}
