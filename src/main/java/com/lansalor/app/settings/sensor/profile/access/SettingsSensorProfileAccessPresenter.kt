/*
 * Holds one automation rule for an access sensor and keeps the settings view in step with it. bind
 * builds the rule with the motion trigger, email and push turned on. onViewVisible then fills the
 * view with the device name, detection state, optional chirp switch and action lists. User choices
 * from the view change the rule first and then update the view, and updateActionDevices rebuilds
 * the open and close trigger action lists from the rule. bind must run before any method that
 * touches the rule.
 */
package com.lansalor.app.settings.sensor.profile.access

import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.modes.BaseRule
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationActionSettings
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger

class SettingsSensorProfileAccessPresenter(val sensor: SensorInfo) : SettingsSensorProfileAccessContract.Presenter() {
    /**
     * Assigned in bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var accessSensorRule: ArloRule
    /**
     * Fixed at true, so the chirp switch is always shown on when the sensor has an audio sensor.
     */
    private val isChirpEnabled = true

    override fun bind(view: SettingsSensorProfileAccessContract.View) {
        super.bind(view)

        // Each bind replaces the rule with a fresh one built from the device id, so changes made
        // before a rebind are dropped.
        accessSensorRule = ArloRule(sensor.deviceId)
        accessSensorRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, true)
        accessSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, true)
        accessSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, true)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.let {
            // Throws IllegalArgumentException if the sensor has no name.
            it.setDeviceName(requireNotNull(sensor.deviceName))
            it.setDetectionEnabled(isMotionDetectionEnabled())

            // Chirp is offered only when capabilities exist and report an audio sensor.
            // setHasChirp comes first so the switch exists when its state is set.
            sensor.getDeviceCapabilities()?.let { caps ->
                if (caps.hasAudioSensor()) {
                    it.setHasChirp(true)
                    it.setChirpEnabled(isChirpEnabled)
                }
            }

            updateActionDevices()
        }
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        // The rule changes first, then the view mirrors the same value.
        accessSensorRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, isEnabled)
        view?.setDetectionEnabled(isEnabled)
    }

    override fun onChirpEnabled(isEnabled: Boolean) {
    }

    override fun onActionAdded() {
    }

    override fun onActionSettings(action: SettingsSensorAutomationAction) {
        // Edit changes nothing; Remove clears the chosen kind of action from the rule.
        view?.showActionSettings(listOf(SettingsSensorAutomationActionSettings.Edit, SettingsSensorAutomationActionSettings.Remove)
        ) { triggerOptionSetting ->
            when (triggerOptionSetting) {
                SettingsSensorAutomationActionSettings.Edit -> {
                }
                SettingsSensorAutomationActionSettings.Remove -> {
                    when (action) {
                        is SettingsSensorAutomationAction.DeviceAction -> {
                            accessSensorRule.removeDeviceActions(action.actionDevice.deviceId)
                        }
                        SettingsSensorAutomationAction.EmailAutomation -> {
                            accessSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, false)
                        }
                        SettingsSensorAutomationAction.PushAutomation -> {
                            accessSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, false)
                        }
                    }
                }
            }
            // Runs after either choice, so a removed action drops out of both trigger lists.
            updateActionDevices()
        }
    }

    override fun onSave() {
    }

    /**
     * Both triggers get the same list, built from the one rule: device actions in actionDevicesIds
     * order, then push, then email. For example, one device id with push and email on gives
     * [DeviceAction, PushAutomation, EmailAutomation], and removing email leaves the first two.
     * The lists are written to the shared AccessOpen and AccessClose instances.
     */
    fun updateActionDevices() {
        // update open
        SettingsSensorAutomationTrigger.AccessOpen.apply {
            val newActions = mutableListOf<SettingsSensorAutomationAction>()

            accessSensorRule.actionDevicesIds.map { SettingsSensorAutomationAction.DeviceAction(accessSensorRule.getActionDevice(it)) }.let {
                newActions.addAll(it)
            }

            // Push and email are listed whenever the rule enables them.
            if (accessSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification)) {
                newActions.add(SettingsSensorAutomationAction.PushAutomation)
            }

            if (accessSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail)) {
                newActions.add(SettingsSensorAutomationAction.EmailAutomation)
            }
            actions = newActions
        }
        // update close
        SettingsSensorAutomationTrigger.AccessClose.apply {
            val newActions = mutableListOf<SettingsSensorAutomationAction>()

            accessSensorRule.actionDevicesIds.map { SettingsSensorAutomationAction.DeviceAction(accessSensorRule.getActionDevice(it)) }.let {
                newActions.addAll(it)
            }

            if (accessSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification)) {
                newActions.add(SettingsSensorAutomationAction.PushAutomation)
            }

            if (accessSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail)) {
                newActions.add(SettingsSensorAutomationAction.EmailAutomation)
            }
            actions = newActions
        }

        // Open is always listed before close.
        view?.setAutomationItems(listOf(SettingsSensorAutomationTrigger.AccessOpen, SettingsSensorAutomationTrigger.AccessClose))
    }

    private fun isMotionDetectionEnabled(): Boolean {
        return accessSensorRule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)
    }
}
