/*
 * Drives the ambient temperature settings screen for one sensor: it keeps a high and a low
 * threshold, checks each against a range taken from the sensor's capabilities, and sends both to
 * the sensor's parent gateway on save. bind must run before anything else, because it creates the
 * local rule that backs the detection switch and the automation list. onViewVisible then seeds
 * both thresholds and fills the view. Edits, toggles and action removals change the presenter's
 * state and push the result to the view, while onSave writes the thresholds in a coroutine and
 * then reloads them from the sensor.
 */
package com.lansalor.app.settings.sensor.profile.ambientTemp

import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.modes.BaseRule
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationAction
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationActionSettings
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger
import kotlin.properties.Delegates
import kotlin.ranges.IntRange
import kotlinx.coroutines.launch

class SettingsSensorProfileAmbientTempPresenter(
        val sensor: SensorInfo
) : SettingsSensorProfileAmbientTempContract.Presenter() {

    /**
     * Created in bind; any method that reads it before bind runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ambientTempRule: ArloRule
    val TEMP_RANGE_MIN = -20
    val TEMP_RANGE_MAX = 120

    /**
     * Falls back to the fixed bounds for any missing capability value. Both ends are inclusive, so
     * with no capabilities 120 is accepted and 121 is rejected.
     */
    private val highRange = IntRange(
            sensor.getDeviceCapabilities()?.sensorCapability?.highTemperatureRange?.min ?: TEMP_RANGE_MIN,
            sensor.getDeviceCapabilities()?.sensorCapability?.highTemperatureRange?.max ?: TEMP_RANGE_MAX
    )
    private val lowRange = IntRange(
            sensor.getDeviceCapabilities()?.sensorCapability?.lowTemperatureRange?.min ?: TEMP_RANGE_MIN,
            sensor.getDeviceCapabilities()?.sensorCapability?.lowTemperatureRange?.max ?: TEMP_RANGE_MAX
    )

    /**
     * Reading either threshold before it is set throws IllegalStateException, so onSave depends on
     * onViewVisible having run first.
     */
    private var highTemp: Int by Delegates.notNull()
    private var lowTemp: Int by Delegates.notNull()

    override fun bind(view: SettingsSensorProfileAmbientTempContract.View) {
        super.bind(view)

        // Default values
        ambientTempRule = ArloRule(sensor.deviceId).apply {
            setTriggerEnabled(BaseRule.TriggerProxyType.motion, true)

            setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, true)
            setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, true)
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()

        view?.apply {
            setDeviceName(requireNotNull(sensor.deviceName))
            setDetectionEnabled(isMotionDetectionEnabled())
            updateActionDevices()

            // fixed initial thresholds (low 52, high 80)
            val module = SensorModule.Temp(true, 52, 80)

            // Both thresholds are stored even when out of range; only the view update below is
            // skipped. For example, if highRange were 90..120, highTemp would still be 80 and
            // onSave would send 80.
            highTemp = module.high
            lowTemp = module.low

            if (module.high in highRange) {
                setHighTemperature(module.high)
            }

            if (module.low in lowRange) {
                setLowTemperature(module.low)
            }
        }
    }

    override fun onHighTemperature(temperature: Int) {
        // Values outside the range leave the stored threshold unchanged, so onSave still sends the
        // last valid value.
        if (temperature in highRange) {
            highTemp = temperature
            view?.setHighTemperature(highTemp)
        } else {
            view?.showOutOfRangeError()
        }
    }

    override fun onLowTemperature(temperature: Int) {
        if (temperature in lowRange) {
            lowTemp = temperature
            view?.setLowTemperature(lowTemp)
        } else {
            view?.showOutOfRangeError()
        }
    }

    override fun onSave() {
        // Argument order is low then high, matching module.low and module.high as read in
        // onViewVisible.
        val module = SensorModule.Temp(true, lowTemp, highTemp)
        presenterScope.launch {
            view?.startLoading()
            try {
                (sensor.parent as GatewayArloSmartDevice)
                        .let { SetSensorTemperatureInteractor(it, sensor, module) }
                        .execute()
            } catch (ex: Exception) {
                view?.displayError(ex.message)
            }
            // Runs after success or failure. It replaces the edited thresholds with whatever the
            // sensor module now reports; if that is null, the edited values stay.
            setAmbientTemps()
            view?.stopLoading()
        }
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        ambientTempRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, isEnabled)
        view?.setDetectionEnabled(isEnabled)
    }

    override fun onActionAdded() {}

    override fun onActionSettings(action: SettingsSensorAutomationAction) {
        // The callback runs with the chosen option. Edit changes nothing, but either choice
        // rebuilds the automation list.
        view?.showActionSettings(listOf(SettingsSensorAutomationActionSettings.Edit, SettingsSensorAutomationActionSettings.Remove)) {
            when (it) {
                SettingsSensorAutomationActionSettings.Edit -> Unit
                SettingsSensorAutomationActionSettings.Remove -> {
                    when (action) {
                        is SettingsSensorAutomationAction.DeviceAction -> {
                            // Only the matching kind of action is turned off; the rule is shared
                            // by both triggers, so the action disappears from both.
                            ambientTempRule.removeDeviceActions(action.actionDevice.deviceId)
                        }
                        SettingsSensorAutomationAction.EmailAutomation -> {
                            ambientTempRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, false)
                        }
                        SettingsSensorAutomationAction.PushAutomation -> {
                            ambientTempRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, false)
                        }
                    }
                }
            }

            updateActionDevices()
        }
    }

    private fun updateActionDevices() {
        // Both triggers get lists with the same contents, built from the same rule: device actions
        // first, in id order, then push, then email. The contains checks keep each of the last two
        // from appearing twice.
        val highTempTrigger = SettingsSensorAutomationTrigger.TempHigh.apply {
            actions = arrayListOf<SettingsSensorAutomationAction>().apply {
                addAll(ambientTempRule.actionDevicesIds.map { SettingsSensorAutomationAction.DeviceAction(ambientTempRule.getActionDevice(it)) })
                if (ambientTempRule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification)
                        && !contains(SettingsSensorAutomationAction.PushAutomation)) {
                    add(SettingsSensorAutomationAction.PushAutomation)
                }
                if (ambientTempRule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail)
                        && !contains(SettingsSensorAutomationAction.EmailAutomation)) {
                    add(SettingsSensorAutomationAction.EmailAutomation)
                }
            }
        }

        val lowTempTrigger = SettingsSensorAutomationTrigger.TempLow.apply {
            actions = arrayListOf<SettingsSensorAutomationAction>().apply {
                addAll(ambientTempRule.actionDevicesIds.map { SettingsSensorAutomationAction.DeviceAction(ambientTempRule.getActionDevice(it)) })
                if (ambientTempRule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification)
                        && !contains(SettingsSensorAutomationAction.PushAutomation)) {
                    add(SettingsSensorAutomationAction.PushAutomation)
                }
                if (ambientTempRule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail)
                        && !contains(SettingsSensorAutomationAction.EmailAutomation)) {
                    add(SettingsSensorAutomationAction.EmailAutomation)
                }
            }
        }
        // High is always listed before low.
        view?.setAutomationItems(listOf(highTempTrigger, lowTempTrigger))
    }

    /**
     * Reads the same motion trigger that onDetectionEnabled toggles.
     */
    private fun isMotionDetectionEnabled() = ambientTempRule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)

    private fun setAmbientTemps() {
        // Reads the sensor's current module, so after a save it reflects what the device reports
        // rather than the values typed in.
        sensor.sensorModule?.temp?.let {
            highTemp = it.high
            lowTemp = it.low
            view?.setHighTemperature(it.high)
            view?.setLowTemperature(it.low)
        }
    }
}
