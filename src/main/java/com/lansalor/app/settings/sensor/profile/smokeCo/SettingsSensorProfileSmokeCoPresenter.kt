/*
 * Keeps an in-memory automation rule for one smoke/CO sensor and turns it into two trigger entries
 * for the view. bind creates the rule with the motion trigger and the email and push actions
 * enabled. Every later method reads or changes that lateinit rule, so bind must run first.
 * onViewVisible pushes the device name, the detection state and the trigger list to the view.
 * Detection toggles and removals made from the action settings sheet change the rule, and removals
 * also rebuild the trigger list.
 */
package com.lansalor.app.settings.sensor.profile.smokeCo

import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.modes.BaseRule
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationActionSettings
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger

class SettingsSensorProfileSmokeCoPresenter(val sensor: SensorInfo) :
    BaseSensorProfileContract.BaseSettingsProfilePresenter<BaseSensorProfileContract.BaseSettingsProfileView>() {

    //region BaseSensorProfileContract.BaseSettingsProfilePresenter methods

    private lateinit var smokeCoSensorRule: ArloRule

    override fun bind(view: BaseSensorProfileContract.BaseSettingsProfileView) {
        super.bind(view)

        // A fresh rule is built on each bind, so changes made through an earlier binding are not
        // carried over.
        smokeCoSensorRule = ArloRule(sensor.deviceId).apply {
            setTriggerEnabled(BaseRule.TriggerProxyType.motion, true)
            setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, true)
            setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, true)
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.apply {
            // A null device name throws here rather than reaching the view.
            setDeviceName(sensor.deviceName ?: throw IllegalArgumentException("Required value was null."))
            setDetectionEnabled(isMotionDetectionEnabled())
            updateActionDevices()
        }
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        // The rule is changed first, and then the view shows the same flag.
        smokeCoSensorRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, isEnabled)

        view?.setDetectionEnabled(isEnabled)
    }

    override fun onActionSettings(action: SettingsSensorAutomationAction) {
        view?.showActionSettings(listOf(SettingsSensorAutomationActionSettings.Edit, SettingsSensorAutomationActionSettings.Remove)) {
            when (it) {
                SettingsSensorAutomationActionSettings.Edit -> {
                }
                SettingsSensorAutomationActionSettings.Remove -> {
                    // Device actions are dropped by device id, while email and push are switched
                    // off on the rule. The list is rebuilt after either choice, so it reflects the
                    // rule's current state.
                    if (action is SettingsSensorAutomationAction.DeviceAction) {
                        smokeCoSensorRule.removeDeviceActions(action.actionDevice.deviceId)
                    } else if (action == SettingsSensorAutomationAction.EmailAutomation) {
                        smokeCoSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, false)
                    } else if (action == SettingsSensorAutomationAction.PushAutomation) {
                        smokeCoSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, false)
                    }
                }
            }
            updateActionDevices()
        }
    }

    override fun onActionAdded() {
    }

    override fun onSave() {
    }

    //endregion

    //region private methods

    private fun updateActionDevices() {
        // Both triggers get identical action lists because each list is built from the same rule.
        // For example, two action device ids with push on and email off give each trigger two
        // DeviceAction entries followed by PushAutomation.
        val smokeCoSensorTriggerList = listOf(SettingsSensorAutomationTrigger.SmokeAlarm, SettingsSensorAutomationTrigger.CoAlarm)

        smokeCoSensorTriggerList.forEach { trigger ->
            val actionList = mutableListOf<SettingsSensorAutomationAction>()

            smokeCoSensorRule.actionDevicesIds.forEach {
                val action = smokeCoSensorRule.getActionDevice(it)
                actionList.add(SettingsSensorAutomationAction.DeviceAction(action))
            }
            // Push is listed whenever it is enabled on the rule.
            if (smokeCoSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification)) {
                actionList += SettingsSensorAutomationAction.PushAutomation
            }
            if (smokeCoSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail)) {
                actionList += SettingsSensorAutomationAction.EmailAutomation
            }

            // This overwrites the trigger's actions with the list built from the rule.
            trigger.actions = actionList
        }

        view?.setAutomationItems(smokeCoSensorTriggerList)
    }

    private fun isMotionDetectionEnabled(): Boolean {
        // Detection on this screen is the rule's motion trigger flag.
        return smokeCoSensorRule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)
    }

    //endregion
}
