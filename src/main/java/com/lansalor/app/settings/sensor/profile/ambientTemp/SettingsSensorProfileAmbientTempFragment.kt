/*
 * Builds the ambient temperature profile settings list on top of the base sensor profile fragment:
 * a header, a detection description and high and low temperature trigger items. Each temperature
 * item has increase and decrease buttons. A button reads the number currently shown, adds or
 * subtracts one, and hands the result to the presenter. The presenter then answers through
 * setHighTemperature, setLowTemperature or showOutOfRangeError. The displayed text is the only
 * place this class keeps the current value. createTriggerItem must run for TempHigh and TempLow
 * before either setter runs, because the setters read those items.
 */
package com.lansalor.app.settings.sensor.profile.ambientTemp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.R
import com.lansalor.app.databinding.ListItemAmbientTempProfileSettingsBinding
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.OnSettingEditClickListener
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileSettingsFragment
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger

class SettingsSensorProfileAmbientTempFragment
    : BaseSensorProfileSettingsFragment<SettingsSensorProfileAmbientTempContract.Presenter>(R.layout.settings_default_listview), SettingsSensorProfileAmbientTempContract.View, OnSettingEditClickListener {

    // Assigned only in createTriggerItem; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var itemHighTemperature: EntryItem
    private lateinit var itemLowTemperature: EntryItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHeaderDescriptionItem(itemCreator.createDescriptionHeaderItem(getString(R.string.maple_sensor_settings_profile_ambient_temp_header_desc)))
        // Throws IllegalStateException if the base fragment returns no view.
        return requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBarTitle(getString(R.string.maple_sensor_settings_profile_ambient_temp_title))
    }

    override fun setDeviceName(deviceName: String) {
        setDeviceDescriptionItem(itemCreator.createDetectionDescriptionItem(getString(R.string.maple_sensor_settings_profile_ambient_temp_detected_desc, deviceName)))
        refresh()
    }

    override fun createPresenter(bundle: Bundle, sensor: SensorInfo): SettingsSensorProfileAmbientTempContract.Presenter =
            SettingsSensorProfileAmbientTempPresenter(sensor)

    override fun setHighTemperature(temperature: Int) {
        // Binds to the item's existing custom view each time, so it updates the same text view the
        // button listeners read from.
        val binding = ListItemAmbientTempProfileSettingsBinding.bind(itemHighTemperature.customView)
        binding.tvAmbientTempDisplay.text = getString(R.string.maple_sensor_settings_profile_ambient_temp_value, temperature)
    }

    override fun setLowTemperature(temperature: Int) {
        val binding = ListItemAmbientTempProfileSettingsBinding.bind(itemLowTemperature.customView)
        binding.tvAmbientTempDisplay.text = getString(R.string.maple_sensor_settings_profile_ambient_temp_value, temperature)
    }

    override fun showOutOfRangeError() {
        displayError("Please select a value between -20 and 120 Celsius")
    }

    override fun createTriggerItem(trigger: SettingsSensorAutomationTrigger): EntryItem {
        return when(trigger) {
            SettingsSensorAutomationTrigger.TempHigh -> {
                itemHighTemperature = itemCreator.createTriggerItem(trigger, requireContext())
                initTemperatureListeners(itemHighTemperature, true)
                itemHighTemperature
            }

            SettingsSensorAutomationTrigger.TempLow -> {
                itemLowTemperature = itemCreator.createTriggerItem(trigger, requireContext())
                initTemperatureListeners(itemLowTemperature, false)
                itemLowTemperature
            }

            else -> {
                // Any other trigger uses the base fragment's item.
                super.createTriggerItem(trigger)
            }
        }
    }

    private fun initTemperatureListeners(item: EntryItem, isHigh: Boolean) {
        // The listeners read the value from the display on every click. If the shown text has no
        // digits, or only a minus sign, parsing throws NumberFormatException.
        val binding = ListItemAmbientTempProfileSettingsBinding.bind(item.customView)

        // isHigh chooses whether clicks go to onHighTemperature or onLowTemperature.
        if (isHigh) {
            binding.ivTempIncrease.setOnClickListener {
                // For example, if the display's digits read 22, this sends 23. The display only
                // changes if the presenter accepts the value and calls setHighTemperature.
                presenter.onHighTemperature(toInteger(binding.tvAmbientTempDisplay.text) + 1)
            }

            binding.ivTempDecrease.setOnClickListener {
                presenter.onHighTemperature(toInteger(binding.tvAmbientTempDisplay.text) - 1)
            }
        } else {
            binding.ivTempIncrease.setOnClickListener {
                presenter.onLowTemperature(toInteger(binding.tvAmbientTempDisplay.text) + 1)
            }

            binding.ivTempDecrease.setOnClickListener {
                presenter.onLowTemperature(toInteger(binding.tvAmbientTempDisplay.text) - 1)
            }
        }
    }

    // Strips every character other than digits and the minus sign from the displayed text before parsing
    private fun toInteger(input: CharSequence): Int =
        input.toString().replace("[^0-9-]".toRegex(), "").toInt()

}
