/*
 * Runs the settings screen for an ambient-light sensor by keeping a local ArloRule and pushing its
 * state and the sensor's thresholds to the view. bind must run first because it creates the rule
 * that every later callback reads. onViewVisible fills the view with the name, detection flag,
 * automation items and thresholds. Threshold callbacks only store values, and onSave sends them
 * through an interactor on the sensor's parent gateway inside presenterScope, then re-reads the
 * sensor's values and shows them.
 */
package com.lansalor.app.settings.sensor.profile.ambientLight

import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.modes.BaseRule
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction.DeviceAction
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction.EmailAutomation
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction.PushAutomation
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationActionSettings.Edit
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationActionSettings.Remove
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger.BrightToDark
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger.DarkToBright
import kotlin.properties.Delegates
import kotlinx.coroutines.launch

class SettingsSensorProfileAmbientLightPresenter(val sensor: SensorInfo) : SettingsSensorProfileAmbientLightContract.Presenter() {

    /**
     * Delegates.notNull throws IllegalStateException if read before it is set, so onSave fails
     * unless onBrightnessIncreaseChange has run first.
     */
    private var brightnessIncreaseThreshold by Delegates.notNull<Int>()
    private var brightnessDecreaseThreshold by Delegates.notNull<Int>()
    /**
     * Assigned only in bind, so calling onViewVisible, onDetectionEnabled, onActionSettings or
     * updateActionDevices before bind throws UninitializedPropertyAccessException.
     */
    lateinit var ambientLightRule: ArloRule

    override fun onActionAdded() {

    }

    override fun bind(view: SettingsSensorProfileAmbientLightContract.View) {
        super.bind(view)

        // The rule is keyed by the sensor's device id and starts with the motion trigger and the
        // email and push actions switched on.
        ambientLightRule = ArloRule(sensor.deviceId).apply {
            setTriggerEnabled(BaseRule.TriggerProxyType.motion, true)
            setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, true)
            setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, true)
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()

        view?.apply {
            // requireNotNull throws IllegalArgumentException when the sensor has no device name.
            setDeviceName(requireNotNull(sensor.deviceName))
            setDetectionEnabled(isMotionDetectionEnabled())
            updateActionDevices()
            setAmbientLightValues()
        }
    }

    override fun onBrightnessIncreaseChange(threshold: Int) {
        this.brightnessIncreaseThreshold = threshold
    }

    override fun onBrightnessDecreaseChange(threshold: Int) {
        this.brightnessDecreaseThreshold = threshold
    }

    override fun onSave() {
        val als = SensorModule.ALS(
                mode = true,
                threshold = brightnessIncreaseThreshold
        )
        // startLoading comes before the request and stopLoading after the try/catch, so the
        // spinner is cleared on success and on any caught Exception.
        presenterScope.launch {
            view?.startLoading()
            try {
                // A parent that is null or of another type makes this cast throw, and the catch
                // below shows it through displayError.
                val gDevice = sensor.parent as GatewayArloSmartDevice
                val interactor = SetSensorAmbientLightInteractor(gDevice, sensor, als)
                interactor.execute()
            } catch (e: Exception) {
                view?.displayError(e.message)
            }
            // Runs on success and on failure, so the view shows the values now held in the sensor
            // module and not the values the user typed.
            setAmbientLightValues()
            view?.stopLoading()

        }

    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        // Only the local rule changes here; no request is sent.
        ambientLightRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, isEnabled)
        view?.setDetectionEnabled(isEnabled)

    }

    override fun onActionSettings(action: SettingsSensorAutomationAction) {

        // Whichever choice is made, the callback ends by rebuilding the automation items from the
        // rule.
        view?.showActionSettings(listOf(Edit, Remove)) { settings ->
            when (settings) {
                Edit -> {

                }
                Remove -> {

                    when (action) {
                        is DeviceAction -> {
                            // Drops every action the rule holds for that device id.
                            ambientLightRule.removeDeviceActions(action.actionDevice.deviceId)

                        }
                        EmailAutomation -> {
                            ambientLightRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, false)
                        }
                        PushAutomation -> {
                            ambientLightRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, false)
                        }
                    }
                }
            }
            updateActionDevices()
        }
    }

    /**
     * Builds one item per trigger, each listing device actions first, then push, then email, and
     * sends both to the view.
     */
    fun updateActionDevices() {
        // Fallback range when the sensor reports no capability
        val brightRange = sensor.getDeviceCapabilities()?.sensorCapability?.brightThresholdRange
                ?: DeviceCapabilities.RangeHolder().apply { min = -20; max = 100;default = 0 }
        val brightTrigger = BrightToDark(brightRange)
        val list = ArrayList<SettingsSensorAutomationAction>()
        // Every device id in the rule becomes a DeviceAction, and the dark trigger below gets the
        // same set.
        list.addAll(ambientLightRule.actionDevicesIds.map { deviceId -> DeviceAction(ambientLightRule.getActionDevice(deviceId)) })
        // Push is listed only if the rule enables it and the new trigger's own action list already
        // has PushAutomation. For example, push enabled in the rule but missing from
        // BrightToDark's list means no push row.
        if (ambientLightRule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification) && brightTrigger.actions.contains(PushAutomation)) {
            list.add(PushAutomation)
        }
        if (ambientLightRule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail) && brightTrigger.actions.contains(EmailAutomation)) {
            list.add(EmailAutomation)
        }
        // Replaces the trigger's action list with the filtered one.
        brightTrigger.actions = list

        val darkRange = sensor.getDeviceCapabilities()?.sensorCapability?.darkThresholdRange
                ?: DeviceCapabilities.RangeHolder().apply { min = -20; max = 100;default = 0 }
        val darkTrigger = DarkToBright(darkRange)
        val darkActions = ArrayList<SettingsSensorAutomationAction>()
        darkActions.addAll(ambientLightRule.actionDevicesIds.map { deviceId -> DeviceAction(ambientLightRule.getActionDevice(deviceId)) })
        if (ambientLightRule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification) && darkTrigger.actions.contains(PushAutomation)) {
            darkActions.add(PushAutomation)
        }
        if (ambientLightRule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail) && darkTrigger.actions.contains(EmailAutomation)) {
            darkActions.add(EmailAutomation)
        }
        darkTrigger.actions = darkActions
        // The bright-to-dark item always comes before the dark-to-bright item.
        view?.setAutomationItems(listOf(brightTrigger, darkTrigger))

    }

    private fun isMotionDetectionEnabled(): Boolean = ambientLightRule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)

    private fun setAmbientLightValues() {
        val als = sensor.sensorModule?.als
        // If the sensor has no module or no ALS data, the view's threshold fields are left as they
        // were.
        als?.let {
            view?.setBrightnessIncrease(it.threshold)
            view?.setBrightnessDecrease(it.threshold)
        }
    }
}
