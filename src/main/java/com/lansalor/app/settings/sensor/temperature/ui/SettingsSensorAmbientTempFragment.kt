/*
 * Shows a sensor's ambient temperature settings and sends the user's edits to the presenter built
 * in createPresenter. The presenter talks back through the View methods: it sets the action
 * listener, the device name, the notifications switch and the high and low thresholds, and it can
 * show an out-of-range error. createTriggerItem builds the high and low rows and keeps them in
 * fields, so setHighTemperature and setLowTemperature change nothing until those rows exist. The
 * plus and minus buttons read the number now on screen, move it by one and pass it to the action
 * listener.
 */
package com.lansalor.app.settings.sensor.temperature.ui

import android.os.Bundle
import com.lansalor.app.databinding.ListItemAmbientTempProfileSettingsBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.sensor.base.BaseSensorSettingsFragment
import com.lansalor.app.settings.sensor.temperature.domain.interactor.GetSensorTemperatureInteractorFactory
import com.lansalor.app.settings.sensor.temperature.domain.interactor.UpdateTemperatureInteractorFactory
import com.lansalor.app.settings.sensor.temperature.domain.model.SettingsSensorAmbientTemperatureTrigger
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.unit.Temperature
import com.lansalor.unit.TemperatureUnit
import kotlin.ranges.ClosedRange

class SettingsSensorAmbientTempFragment :
    BaseSensorSettingsFragment<SettingsSensorAmbientTempContract.Presenter>(),
    SettingsSensorAmbientTempContract.View {

    /**
     * The temperature change switch, set in onViewCreated. If that method returns early it stays
     * null, so setNotificationsEnabled only refreshes and onSwitchClick never matches it.
     */
    private var itemNotifications: EntryItemSwitch? = null

    /**
     * The high threshold row from createTriggerItem. It is kept so setHighTemperature can update
     * the same row's custom view later.
     */
    private var itemHighTemperature: EntryItem? = null

    /**
     * The low threshold row from createTriggerItem. setLowTemperature uses it the same way.
     */
    private var itemLowTemperature: EntryItem? = null


    /**
     * Receives every user action on this screen. Each call goes through ?., so any action before
     * setActionListener is dropped without error.
     */
    private var actionListener: SettingsSensorAmbientTempContract.ActionListener? = null

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No presenter was bound, so no sensor was found and itemCreator is unset.
        if (actionListener == null) return

        // Set title
        setBarTitle(getString(R.string.acc4e9aa9530ffc0644a950028cb34f9c))

        // Set screen description
        val description = getString(R.string.a35f5abde10fb2d2a63651bef118cfa3e)
        setHeaderDescription(description)

        // Create temperature change notification setting
        val notifications = itemCreator.createNotificationsItem()
        // The item also goes into a field, so later state updates and clicks can match this exact
        // object.
        additionalMainItems.add(notifications)
        itemNotifications = notifications
    }

    override fun setActionListener(listener: SettingsSensorAmbientTempContract.ActionListener) {
        this.actionListener = listener
    }

    override fun setDeviceName(deviceName: String) {
        // An empty name removes the detection description instead of showing it with a blank name.
        if (deviceName.isNotEmpty()) {
            // Create detection description
            val descString = getString(R.string.maple_sensor_settings_profile_ambient_temp_detected_desc, deviceName)
            setDeviceDescriptionItem(itemCreator.createDetectionDescriptionItem(descString))
        } else {
            // Remove description item
            setDeviceDescriptionItem(null)
        }
        // Refresh the list
        refresh()
    }

    override fun createPresenter(bundle: Bundle, device: ArloSmartDevice): SettingsSensorAmbientTempContract.Presenter {
        // Both casts throw ClassCastException if the device is not a SensorInfo or its parent is
        // not a SecurityHub.
        val sensor = device as SensorInfo
        // The repositories are passed as functions, not instances. The read factory and the update
        // factory share the same two providers.
        val userLocationsRepositoryProvider: () -> UserLocationsRepository = { provideUserLocationsRepository() }
        val automationSettingsRepositoryProvider: (String) -> DeviceAutomationSettingsRepository =
            RoutinesModule::getDevicesAutomationsSettingsRepository
        return SettingsSensorAmbientTempPresenter(
            sensor, device.parent as SecurityHub,
            GetSensorTemperatureInteractorFactory(
                userLocationsRepositoryProvider,
                automationSettingsRepositoryProvider
            ),
            UpdateTemperatureInteractorFactory(
                userLocationsRepositoryProvider,
                automationSettingsRepositoryProvider
            )
        )
    }

    override fun setNotificationsEnabled(isEnabled: Boolean) {
        // Set switch checked state
        itemNotifications?.setSwitchOn(isEnabled)
        // Refresh the list
        refresh()
    }

    override fun setHighTemperature(
        highTemp: Int,
        displayTemperatureUnit: TemperatureUnit,
        isNotificationsEnabled: Boolean
    ) {
        // Does nothing if createTriggerItem has not built the high row yet. The binding is rebuilt
        // from the row's custom view on each call and is not stored.
        itemHighTemperature?.let {
            val binding = ListItemAmbientTempProfileSettingsBinding.bind(it.customView)

            // The number is formatted in the given display unit with no conversion here. The plus
            // and minus handlers later parse it back from this text, so the format must keep the
            // number readable as digits.
            binding.tvAmbientTempDisplay.text = when (displayTemperatureUnit) {
                TemperatureUnit.CELSIUS -> getString(
                    R.string.maple_sensor_settings_profile_ambient_celsius_temp_value,
                    highTemp
                )
                TemperatureUnit.FAHRENHEIT -> getString(
                    R.string.maple_sensor_settings_profile_ambient_fahrenheit_temp_value,
                    highTemp
                )
            }

            // Setting isChecked here fires no click listener, so the update does not echo back to
            // the action listener.
            binding.notificationsEnabled.isChecked = isNotificationsEnabled
        }
    }

    override fun setLowTemperature(
        lowTemp: Int,
        displayTemperatureUnit: TemperatureUnit,
        isNotificationsEnabled: Boolean
    ) {
        // Mirrors setHighTemperature for the low row. It is also a no-op until that row exists.
        itemLowTemperature?.let {
            val binding = ListItemAmbientTempProfileSettingsBinding.bind(it.customView)

            binding.tvAmbientTempDisplay.text = when (displayTemperatureUnit) {
                TemperatureUnit.CELSIUS -> getString(
                    R.string.maple_sensor_settings_profile_ambient_celsius_temp_value,
                    lowTemp
                )
                TemperatureUnit.FAHRENHEIT -> getString(
                    R.string.maple_sensor_settings_profile_ambient_fahrenheit_temp_value,
                    lowTemp
                )
            }

            binding.notificationsEnabled.isChecked = isNotificationsEnabled
        }
    }

    override fun showOutOfRangeError(
        temperatureRange: ClosedRange<Temperature>,
        displayTemperatureUnit: TemperatureUnit
    ) {
        // Each bound is converted to the display unit, then toInt cuts off any fraction. For
        // example, a bound of 35.6 shows as "35".
        val error = when (displayTemperatureUnit) {
            TemperatureUnit.CELSIUS -> getString(
                R.string.maple_sensor_settings_ambient_temp_celsius_error_message,
                temperatureRange.start.toUnit(displayTemperatureUnit).amount.toInt().toString(),
                temperatureRange.endInclusive.toUnit(displayTemperatureUnit).amount.toInt().toString()
            )
            TemperatureUnit.FAHRENHEIT -> getString(
                R.string.maple_sensor_settings_ambient_temp_fahrenheit_error_message,
                temperatureRange.start.toUnit(displayTemperatureUnit).amount.toInt().toString(),
                temperatureRange.endInclusive.toUnit(displayTemperatureUnit).amount.toInt().toString()
            )
        }
        displayError(error)
    }

    override fun createTriggerItem(trigger: SettingsSensorAmbientTemperatureTrigger): EntryItem {
        return when (trigger) {
            SettingsSensorAmbientTemperatureTrigger.TempHigh -> {
                // The row is stored before its listeners are set so setHighTemperature can reach
                // it later. requireNotNull throws IllegalArgumentException if the creator gives
                // back null.
                itemHighTemperature = itemCreator.createTriggerItem(trigger, requireContext())
                itemHighTemperature?.let {
                    initTemperatureListeners(it, isHigh = true)
                }
                requireNotNull(itemHighTemperature)
            }
            SettingsSensorAmbientTemperatureTrigger.TempLow -> {
                // Same as the high branch, but it fills itemLowTemperature and sets up the low
                // handlers.
                itemLowTemperature = itemCreator.createTriggerItem(trigger, requireContext())
                itemLowTemperature?.let {
                    initTemperatureListeners(it, isHigh = false)
                }
                requireNotNull(itemLowTemperature)
            }
            else -> super.createTriggerItem(trigger)
        }
    }

    /**
     * Sets up the checkbox and the plus and minus buttons of one threshold row. isHigh picks which
     * action listener methods get the events, so the same layout serves both rows.
     */
    private fun initTemperatureListeners(item: EntryItem, isHigh: Boolean) {
        val binding = ListItemAmbientTempProfileSettingsBinding.bind(item.customView)

        // Notifications enabled listener
        binding.notificationsEnabled.setOnClickListener {
            // A click listener runs after the checkbox toggles, so isChecked is already the new
            // state sent to the listener.
            if (isHigh) {
                actionListener?.onHighTemperatureNotificationsEnabled(binding.notificationsEnabled.isChecked)
            } else {
                actionListener?.onLowTemperatureNotificationsEnabled(binding.notificationsEnabled.isChecked)
            }
        }

        if (isHigh) {
            binding.ivTempIncrease.setOnClickListener {
                // Reads the value back from the shown text. For example, "72°F" parses to 72 and
                // sends 73. The value stays in the display unit, and no limit is checked here.
                val current = binding.tvAmbientTempDisplay.text.toInteger()
                actionListener?.onHighTemperature(current.plus(1))
            }
            // Same as the increase, but it subtracts one. For example, "-5°C" sends -6.
            binding.ivTempDecrease.setOnClickListener {
                val current = binding.tvAmbientTempDisplay.text.toInteger()
                actionListener?.onHighTemperature(current.minus(1))
            }
        } else {
            binding.ivTempIncrease.setOnClickListener {
                val current = binding.tvAmbientTempDisplay.text.toInteger()
                actionListener?.onLowTemperature(current.plus(1))
            }
            binding.ivTempDecrease.setOnClickListener {
                val current = binding.tvAmbientTempDisplay.text.toInteger()
                actionListener?.onLowTemperature(current.minus(1))
            }
        }
    }

    /**
     * Switches are matched by equality against the base class's detection switch and the
     * notifications item. Any other switch is ignored.
     */
    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        if (mySwitch == null) return

        when (mySwitch) {
            itemDetectionSwitch -> {
                actionListener?.onDetectionEnabled(mySwitch.isSwitchOn)
            }
            itemNotifications -> {
                actionListener?.onTemperatureChangeNotificationsEnabled(mySwitch.isSwitchOn)
            }
        }
    }

    /**
     * Keeps only the digits 0-9 and the minus sign from the displayed text, so "72°F" parses as
     * 72 and "-5°C" as -5. Text with no digits leaves an empty string or a lone sign, and
     * parseInt then throws NumberFormatException.
     */
    private fun CharSequence.toInteger(): Int {
        val number = this.toString().replace("[^0-9-]".toRegex(), "")
        return Integer.parseInt(number)
    }
}
