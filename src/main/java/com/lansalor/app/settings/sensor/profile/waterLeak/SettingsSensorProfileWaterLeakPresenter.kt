/*
 * Holds an in-memory automation rule for a water-leak sensor and feeds its state to the profile
 * view. bind builds the rule with its trigger and both email and push actions enabled.
 * onViewVisible then sends the device name, detection state and action list to the view. Detection
 * toggles and action removals change the rule and refresh the view, so bind must run before any
 * other method touches the rule.
 */
package com.lansalor.app.settings.sensor.profile.waterLeak

import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.modes.BaseRule
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationActionSettings
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger

class SettingsSensorProfileWaterLeakPresenter constructor(val sensor: SensorInfo) : BaseSensorProfileContract.BaseSettingsProfilePresenter<BaseSensorProfileContract.BaseSettingsProfileView>() {

    /**
     * Reading this before bind throws UninitializedPropertyAccessException; every bind builds a
     * fresh rule, so earlier edits are lost when the view rebinds.
     */
    private lateinit var waterLeakSensorRule: ArloRule

    override fun bind(view: BaseSensorProfileContract.BaseSettingsProfileView) {
        super.bind(view)
        // Starting state, keyed by the sensor's device id: motion trigger on, email and push
        // actions on.
        waterLeakSensorRule = ArloRule(sensor.deviceId).apply {
            setTriggerEnabled(BaseRule.TriggerProxyType.motion, true)
            setActionEnabled(
                null,
                BaseRule.ActionProxyType.sendEmail,
                true
            )
            setActionEnabled(
                null,
                BaseRule.ActionProxyType.pushNotification,
                true
            )
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.apply {
            // requireNotNull throws IllegalArgumentException when the sensor has no name.
            setDeviceName(requireNotNull(sensor.deviceName))
            setDetectionEnabled(isMotionDetectionEnabled)
            updateActionDevices()
        }
    }

    override fun onSave() {}

    override fun onActionAdded() {}

    override fun onActionSettings(action: SettingsSensorAutomationAction) {
        // Offers Edit and Remove; the callback receives the chosen setting.
        view?.showActionSettings(
            listOf(
                SettingsSensorAutomationActionSettings.Edit,
                SettingsSensorAutomationActionSettings.Remove
            )
        ) { selectedSetting ->
            when (selectedSetting) {
                SettingsSensorAutomationActionSettings.Edit -> {}
                // Each action kind maps to its own rule change: device actions are dropped by
                // device id, while email and push are switched off rather than deleted.
                SettingsSensorAutomationActionSettings.Remove -> {
                    when (action) {
                        is SettingsSensorAutomationAction.DeviceAction -> {
                            waterLeakSensorRule.removeDeviceActions(
                                action.actionDevice.deviceId
                            )
                        }
                        SettingsSensorAutomationAction.EmailAutomation -> {
                            waterLeakSensorRule.setActionEnabled(
                                null,
                                BaseRule.ActionProxyType.sendEmail, false
                            )
                        }
                        SettingsSensorAutomationAction.PushAutomation -> {
                            waterLeakSensorRule.setActionEnabled(
                                null,
                                BaseRule.ActionProxyType.pushNotification, false
                            )
                        }
                    }
                }
            }
            // Runs for either choice, so the list is rebuilt from the rule even when nothing
            // changed.
            updateActionDevices()
        }
    }

    private fun updateActionDevices() {
        // WaterPresence is reused rather than constructed, and its actions list is replaced
        // wholesale on each call.
        val item = SettingsSensorAutomationTrigger.WaterPresence.apply {
            val actions: ArrayList<SettingsSensorAutomationAction> = ArrayList()
            // Device actions come first, then push, then email; for example two devices with both
            // toggles on give [device, device, push, email], and removing email leaves [device,
            // device, push].
            actions.addAll(waterLeakSensorRule.actionDevicesIds.map {
                SettingsSensorAutomationAction.DeviceAction(
                    waterLeakSensorRule.getActionDevice(it)
                )
            })
            // Push is listed whenever the rule has it enabled.
            if (waterLeakSensorRule.getActionEnabled(
                    null,
                    BaseRule.ActionProxyType.pushNotification
                )
            ) {
                actions.add(SettingsSensorAutomationAction.PushAutomation)
            }
            // Email follows the same rule as push.
            if (waterLeakSensorRule.getActionEnabled(
                    null,
                    BaseRule.ActionProxyType.sendEmail
                )
            ) {
                actions.add(SettingsSensorAutomationAction.EmailAutomation)
            }
            this.actions = actions
        }
        val items = listOf(item)
        // The view always gets a one-item list holding the single water-presence trigger with its
        // actions.
        view?.setAutomationItems(items)
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        // The rule is updated first and the view then mirrors the new state; the water-leak
        // trigger is stored under the motion trigger type.
        waterLeakSensorRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, isEnabled)
        view?.setDetectionEnabled(isEnabled)
    }

    /**
     * onViewVisible reads this to seed the detection toggle from the rule.
     */
    private val isMotionDetectionEnabled: Boolean
        get() {
            return waterLeakSensorRule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)
        }
}
