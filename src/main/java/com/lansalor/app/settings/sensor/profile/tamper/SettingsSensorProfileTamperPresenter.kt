/*
 * Edits a tamper rule for one sensor and keeps the view's automation list in step with it. bind
 * builds a fresh ArloRule for the sensor's device with the motion trigger and the email and push
 * actions turned on. Every later callback reads or changes that rule, so bind must run first. Each
 * change made from the view ends in updateActionDevices, which rebuilds the list of actions from
 * the rule and hands it to the view as a single Tamper trigger.
 */
package com.lansalor.app.settings.sensor.profile.tamper

import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.modes.BaseRule
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationActionSettings
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger

class SettingsSensorProfileTamperPresenter(val sensor: SensorInfo) : BaseSensorProfileContract.BaseSettingsProfilePresenter<BaseSensorProfileContract.BaseSettingsProfileView>() {

    /**
     * This is lateinit, so any callback that runs before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tamperSensorRule: ArloRule

    override fun bind(view: BaseSensorProfileContract.BaseSettingsProfileView) {
        super.bind(view)
        // Each bind creates a new rule, so changes made before an earlier bind are not carried
        // over.
        val tamperSensorRule = ArloRule(sensor.deviceId)
        tamperSensorRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, true)
        tamperSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, true)
        tamperSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, true)
        this.tamperSensorRule = tamperSensorRule
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.apply {
            // requireNotNull throws if the sensor has no device name.
            setDeviceName(requireNotNull(sensor.deviceName))
            setDetectionEnabled(isMotionDetectionEnabled())
            // This runs after the detection state is set, so the view gets the name, then the
            // switch state, then the actions.
            updateActionDevices()
        }
    }

    override fun onSave() {}

    override fun onDetectionEnabled(isEnabled: Boolean) {
        // Only the in-memory rule changes here; the view is then told the same value so the switch
        // matches the rule.
        tamperSensorRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, isEnabled)
        view?.setDetectionEnabled(isEnabled)
    }

    override fun onActionSettings(action: SettingsSensorAutomationAction) {
        view?.apply {
            // The callback receives the option the user picked from the two offered.
            showActionSettings(listOf(SettingsSensorAutomationActionSettings.Edit, SettingsSensorAutomationActionSettings.Remove), {
                when (it) {
                    SettingsSensorAutomationActionSettings.Edit -> {
                    }
                    SettingsSensorAutomationActionSettings.Remove -> {
                        when (action) {
                            is SettingsSensorAutomationAction.DeviceAction -> {
                                // Device actions are removed by the target device's id.
                                tamperSensorRule.removeDeviceActions(action.actionDevice.deviceId)
                            }
                            SettingsSensorAutomationAction.EmailAutomation -> {
                                tamperSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, false)
                            }
                            SettingsSensorAutomationAction.PushAutomation -> {
                                tamperSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, false)
                            }
                        }
                    }
                }
                // This runs for every option picked, so the list always reflects the rule's
                // current actions.
                updateActionDevices()
            })
        }
    }

    override fun onActionAdded() {}


    private fun updateActionDevices() {
        // Tamper is a shared object, and its actions are overwritten below on every call.
        val triggerTamper = SettingsSensorAutomationTrigger.Tamper
        val actionsList = mutableListOf<SettingsSensorAutomationAction>()

        // Actions list
        val deviceActions = tamperSensorRule.getActionDevicesIds().map { SettingsSensorAutomationAction.DeviceAction(tamperSensorRule.getActionDevice(it)) }
        actionsList.addAll(deviceActions)
        // Push and email are listed whenever they are enabled in the rule.
        if (tamperSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification)) actionsList.add(SettingsSensorAutomationAction.PushAutomation)
        // Push is added before email. For example, two device ids with both enabled give [device,
        // device, push, email].
        if (tamperSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail)) actionsList.add(SettingsSensorAutomationAction.EmailAutomation)

        // This overwrites the actions of the shared Tamper object with the list built from the
        // rule.
        triggerTamper.actions = actionsList
        // The view always receives exactly one trigger, and it carries the rebuilt actions.
        view?.setAutomationItems(listOf(triggerTamper))
    }

    private fun isMotionDetectionEnabled(): Boolean {
        // Detection is on exactly when the rule's motion trigger is enabled.
        return tamperSensorRule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)
    }
}
