/*
 * Presents and edits a motion sensor's settings screen: the detection toggle, the LED and
 * pet-immunity options, and the automation actions attached to a motion rule. bind builds an
 * in-memory rule with the motion trigger, email and push all enabled. onViewVisible then copies
 * the sensor's stored LED and pet values into fields and pushes the full state to the view. View
 * callbacks change those fields or the rule, and each action removal rebuilds the automation list
 * shown. onSave merges the rule's detection state with the fields into a new Motion and hands it
 * to SetSensorMotionInteractor inside presenterScope.
 */
package com.lansalor.app.settings.sensor.profile.motion

import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.modes.BaseRule
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationActionSettings
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger
import kotlinx.coroutines.launch

class SettingsSensorProfileMotionPresenter(val sensor: SensorInfo) : SettingsSensorProfileMotionContract.Presenter() {

    /**
     * Working copies of the LED and pet toggles. They are seeded from the sensor in onViewVisible
     * and change only through view callbacks until onSave sends them.
     */
    private var isSensingLed = false
    private var isPetImmunity = false

    /**
     * Assigned in bind, so any method that reads it before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var motionSensorRule: ArloRule

    override fun bind(view: SettingsSensorProfileMotionContract.View) {
        super.bind(view)
        // Each bind replaces any earlier rule, so a fresh screen starts with detection on and an
        // action list of Push then Email.
        motionSensorRule = ArloRule(sensor.deviceId).apply {
            setTriggerEnabled(BaseRule.TriggerProxyType.motion, true)
            setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, true)
            setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, true)
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.let { v ->
            v.setDeviceName(requireNotNull(sensor.deviceName))
            v.setDetectionEnabled(isMotionDetectionEnabled())

            val motion = sensor.sensorModule.motion
            // With no motion module, both toggles keep their current values and the view's LED and
            // pet controls are not set.
            motion?.let {
                isSensingLed = it.led
                v.setMotionLedEnabled(isSensingLed)

                isPetImmunity = it.pet
                v.setPetSense(it.pet)
            }

            updateActionDevices()
        }
    }

    override fun onMotionLedEnabled(isEnabled: Boolean) {
        isSensingLed = isEnabled
    }

    override fun onPetSenseEnabled(isEnabled: Boolean) {
        isPetImmunity = isEnabled
    }

    override fun onSave() {
        val motion = sensor.sensorModule.motion
        // Keeps the stored sensitivity and falls back to 80 only when the sensor has no motion
        // module. Detection is sent as the rule's motion trigger state.
        val sensitivity = motion?.sensitivity ?: 80
        val newMotion = SensorModule.Motion(isMotionDetectionEnabled(), sensitivity, isPetImmunity, isSensingLed)

        presenterScope.launch {
            view?.startLoading()

            try {
                // The cast throws ClassCastException when the parent is not a gateway. The catch
                // below turns any failure into an error message, and stopLoading runs on both
                // paths.
                val gateway = sensor.parent as GatewayArloSmartDevice
                val settingsCoordinator =
                    SetSensorMotionInteractor(
                        gateway,
                        sensor,
                        newMotion
                    )

                settingsCoordinator.execute()
            } catch (e: Exception) {
                view?.displayError(e.message)
            }

            view?.stopLoading()
        }
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        motionSensorRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, isEnabled)
        view?.setDetectionEnabled(isEnabled)
    }

    override fun onActionAdded() {

    }

    override fun onActionSettings(action: SettingsSensorAutomationAction) {
        view?.let { v ->
            val settingsItem =
                listOf(SettingsSensorAutomationActionSettings.Edit, SettingsSensorAutomationActionSettings.Remove)
            // The list is rebuilt after whichever option is picked. Choosing Edit leaves the rule
            // unchanged.
            v.showActionSettings(settingsItem) {
                when (it) {
                    SettingsSensorAutomationActionSettings.Edit -> {

                    }

                    SettingsSensorAutomationActionSettings.Remove -> {
                        when (action) {

                            is SettingsSensorAutomationAction.DeviceAction -> {
                                motionSensorRule.removeDeviceActions(action.actionDevice.deviceId)
                            }

                            SettingsSensorAutomationAction.EmailAutomation -> {
                                motionSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, false)
                            }

                            SettingsSensorAutomationAction.PushAutomation -> {
                                motionSensorRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, false)
                            }
                        }
                    }
                }

                updateActionDevices()
            }
        }
    }

    private fun updateActionDevices() {
        val motion = SettingsSensorAutomationTrigger.Motion

        val automations = mutableListOf<SettingsSensorAutomationAction>()
        // The list is rebuilt from the rule on every call. For example, a rule with two action
        // device ids and both push and email enabled yields Device, Device, Push, Email.
        automations.let { automations ->
            motionSensorRule.actionDevicesIds.map {
                SettingsSensorAutomationAction.DeviceAction(motionSensorRule.getActionDevice(it))
            }.let { automations.addAll(it) }

            // Push is listed whenever the rule enables it. It comes after device actions and
            // before email.
            if (motionSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification)) {
                automations.add(SettingsSensorAutomationAction.PushAutomation)
            }

            if (motionSensorRule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail)) {
                automations.add(SettingsSensorAutomationAction.EmailAutomation)
            }
        }

        // The result replaces the trigger's action list.
        motion.actions = automations
        view?.setAutomationItems(listOf(motion))
    }

    /**
     * Detection state is read only from the rule's motion trigger, never from the sensor's stored
     * motion module.
     */
    private fun isMotionDetectionEnabled() =
        motionSensorRule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)

}
