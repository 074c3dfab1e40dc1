/*
 * Presenter for an ambient temperature sensor's settings screen. When the view becomes visible, it
 * loads the sensor's settings and pushes them to the view. It checks user-entered high and low
 * thresholds against ranges from the device capabilities, falling back to 0–45 °C. Each change
 * goes through the update interactor, is stored locally and then refreshes the view. The handlers
 * read temperatureSensorSettings, so nothing can be changed until the first load succeeds.
 */
package com.lansalor.app.settings.sensor.temperature.ui

import com.lansalor.app.settings.sensor.temperature.domain.interactor.GetSensorTemperatureInteractorFactory
import com.lansalor.app.settings.sensor.temperature.domain.interactor.UpdateTemperatureInteractorFactory
import com.lansalor.app.settings.sensor.temperature.domain.model.AmbientTemperatureSensorSettings
import com.lansalor.app.settings.sensor.temperature.domain.model.SettingsSensorAmbientTemperatureTrigger
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.TemperatureAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.ui.utils.lazyUnsafe
import com.lansalor.unit.Temperature
import com.lansalor.unit.TemperatureUnit

class SettingsSensorAmbientTempPresenter(
    private val sensor: SensorInfo,
    private val securityHub: SecurityHub,
    private val getSensorTemperatureInteractorFactory: GetSensorTemperatureInteractorFactory,
    private val updateTemperatureInteractorFactory: UpdateTemperatureInteractorFactory
) : SettingsSensorAmbientTempContract.Presenter(), SettingsSensorAmbientTempContract.ActionListener {
    /**
     * Holds the last loaded or successfully saved settings. It is null before the load, and while
     * null the threshold and toggle handlers do nothing.
     */
    private var temperatureSensorSettings: AmbientTemperatureSensorSettings? = null

    private val adjustableSensorSettings: DeviceSensorAutomationSettings? =
        sensor.getDeviceCapabilities()?.deviceAutomation?.automationSensorSettings?.get(SensorType.Temperature)

    /**
     * Null when the sensor reports no temperature automation settings or a different settings
     * type, in which case both ranges fall back to the default.
     */
    private val temperatureSettings: TemperatureAutomationSettings? =
        adjustableSensorSettings as? TemperatureAutomationSettings

    /**
     * Computed on first use from the device capabilities, which are read once at construction, so
     * the range stays fixed for the presenter's lifetime.
     */
    private val highRange: ClosedRange<Temperature> by lazyUnsafe {
        temperatureSettings?.temperatureHighRange ?: defaultTemperatureRange
    }
    private val lowRange: ClosedRange<Temperature> by lazyUnsafe {
        temperatureSettings?.temperatureLowRange ?: defaultTemperatureRange
    }

    override fun bind(view: SettingsSensorAmbientTempContract.View?) {
        super.bind(view)
        view?.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        executeWithProgress({
            // A failed load is rethrown to executeWithProgress, which shows the error, and leaves
            // the settings unchanged.
            temperatureSensorSettings = runCatching {
                getSensorTemperatureInteractorFactory.create(sensor)()
            }.getOrThrow()
            refresh()
        }) { displayError(it.message) }
    }

    override fun onHighTemperature(temp: Int) {
        // The entered number is taken in the current display unit. For example, with the default
        // 0–45 °C range and Celsius display, 50 shows the out-of-range error and nothing is saved.
        val temperature = Temperature(temp, displayTemperatureUnit)
        if (highRange.contains(temperature))
            // A valid value entered before the settings have loaded is dropped without any
            // message.
            temperatureSensorSettings?.let { updateSettings(it.copy(highTemperature = temperature)) }
        else
            view?.showOutOfRangeError(highRange, displayTemperatureUnit)
    }

    override fun onLowTemperature(temp: Int) {
        val temperature = Temperature(temp, displayTemperatureUnit)
        if (lowRange.contains(temperature))
            temperatureSensorSettings?.let { updateSettings(it.copy(lowTemperature = temperature)) }
        else
            view?.showOutOfRangeError(lowRange, displayTemperatureUnit)
    }

    override fun onDetectionEnabled(isEnabled: Boolean) {
        // The update runs inside the callback handed to the dialog, so nothing is saved unless the
        // view invokes that callback.
        view?.showDelayActionDialog { temperatureSensorSettings?.let { updateSettings(it.copy(isSensorEnabled = isEnabled)) } }
    }

    override fun onHighTemperatureNotificationsEnabled(isEnabled: Boolean) {
        temperatureSensorSettings?.let {
            updateSettings(
                it.copy(
                    isHighTemperatureNotificationsEnabled = isEnabled
                )
            )
        }
    }

    override fun onLowTemperatureNotificationsEnabled(isEnabled: Boolean) {
        temperatureSensorSettings?.let {
            updateSettings(
                it.copy(
                    isLowTemperatureNotificationsEnabled = isEnabled
                )
            )
        }
    }

    override fun onTemperatureChangeNotificationsEnabled(isEnabled: Boolean) {
        temperatureSensorSettings?.let {
            updateSettings(
                it.copy(
                    isTemperatureChangeNotificationsEnabled = isEnabled
                )
            )
        }
    }

    private fun updateActionDevices() {
        val list = listOf(
            SettingsSensorAmbientTemperatureTrigger.TempHigh,
            SettingsSensorAmbientTemperatureTrigger.TempLow
        )
        // Settings that are not loaded count as disabled, giving an empty automation list.
        if (temperatureSensorSettings?.isSensorEnabled == true) {
            view?.setAutomationItems(list)
        } else {
            view?.setAutomationItems(emptyList())
        }
    }

    /**
     * Recomputed on each read, so it follows the loaded settings and is Celsius before the first
     * load.
     */
    private val displayTemperatureUnit: TemperatureUnit
        get() = temperatureSensorSettings?.displayTemperatureUnit ?: defaultTemperatureUnit

    private fun updateSettings(newSettings: AmbientTemperatureSensorSettings) {
        executeWithProgress {
            updateTemperatureInteractorFactory.create(
                securityHub,
                sensor,
                newSettings
            )()
            // The local copy is replaced only after the update interactor returns. If that call
            // throws, this line and the refresh are skipped, so the stored settings and the view
            // keep their old values.
            temperatureSensorSettings = newSettings
            refresh()
        }
    }

    private fun refresh() {
        // Runs before the null checks, so the automation list is still updated when no settings or
        // view are present.
        updateActionDevices()
        val settings = temperatureSensorSettings ?: return
        val v = view ?: return
        // Each threshold is stored in its own unit, converted into the display unit and passed to
        // the view as a whole number via toInt.
        v.setHighTemperature(
            highTemp = settings.highTemperature.toUnit(settings.displayTemperatureUnit).amount.toInt(),
            displayTemperatureUnit = settings.displayTemperatureUnit,
            isNotificationsEnabled = settings.isHighTemperatureNotificationsEnabled
        )
        v.setLowTemperature(
            lowTemp = settings.lowTemperature.toUnit(settings.displayTemperatureUnit).amount.toInt(),
            displayTemperatureUnit = settings.displayTemperatureUnit,
            isNotificationsEnabled = settings.isLowTemperatureNotificationsEnabled
        )
        v.setDetectionEnabled(settings.isSensorEnabled)
        v.setNotificationsEnabled(settings.isTemperatureChangeNotificationsEnabled)
    }

    companion object {
        /**
         * Range applied to both thresholds when the device reports no range of its own.
         */
        private val defaultTemperatureRange = Temperature(
            0,
            TemperatureUnit.CELSIUS
        )..Temperature(45, TemperatureUnit.CELSIUS)
        private val defaultTemperatureUnit = TemperatureUnit.CELSIUS
    }
}
