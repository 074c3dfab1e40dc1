/*
 * Shows the motion profile screen as a list, with two switches added to the base fragment's
 * additional settings items. Each switch tap goes to the presenter with the switch's new on or off
 * state. The presenter's setters update the switches and refresh the list. The presenter is built
 * only from the sensor.
 */
package com.lansalor.app.settings.sensor.profile.motion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.OnSettingEditClickListener
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileSettingsFragment

class SettingsSensorProfileMotionFragment : BaseSensorProfileSettingsFragment<SettingsSensorProfileMotionContract.Presenter>(R.layout.settings_default_listview), SettingsSensorProfileMotionContract.View, OnSettingEditClickListener {
    private lateinit var itemMotionLedSwitch: EntryItemSwitch
    private lateinit var itemPetSenseLedSwitch: EntryItemSwitch
    /**
     * Both switch items are created and added to additionalSettingsItems before super.onCreateView
     * is called. setMotionLedEnabled, setPetSense and onSwitchClick read these lateinit fields, so
     * none of them may run before this method.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHeaderDescriptionItem(itemCreator.createDescriptionHeaderItem(getString(R.string.maple_sensor_settings_profile_motion_header_desc)))
        itemMotionLedSwitch = EntryItemSwitch(getString(R.string.maple_sensor_settings_profile_motion_led_switch_title), getString(R.string.maple_sensor_settings_profile_motion_led_switch_desc))
        additionalSettingsItems.add(itemMotionLedSwitch)
        itemPetSenseLedSwitch = EntryItemSwitch(getString(R.string.maple_sensor_settings_profile_pet_sense_switch_title), getString(R.string.maple_sensor_settings_profile_pet_sense_switch_desc))
        additionalSettingsItems.add(itemPetSenseLedSwitch)
        // requireNotNull turns a null view from the base class into an IllegalArgumentException,
        // because this override must return a non-null View.
        return requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBarTitle(getString(R.string.common_word_motion))
    }

    override fun setMotionLedEnabled(isEnabled: Boolean) {
        itemMotionLedSwitch.setSwitchOn(isEnabled)
        // refresh() follows each change so the list shows the new switch state.
        refresh()
    }

    override fun setPetSense(isEnabled: Boolean) {
        itemPetSenseLedSwitch.setSwitchOn(isEnabled)
        refresh()
    }

    override fun setDeviceName(deviceName: String) {
        // The device name is inserted into the detection description string, so the description
        // shows the sensor's own name.
        setDeviceDescriptionItem(itemCreator.createDetectionDescriptionItem(getString(R.string.maple_sensor_settings_profile_motion_device_detected_desc, deviceName)))
        refresh()
    }

    override fun onSwitchClick(mySwitch: EntryItemSwitch) {
        // The base handler runs first. The when then matches the clicked item against the two
        // stored items. A switch that matches neither causes no presenter call.
        super.onSwitchClick(mySwitch)
        when (mySwitch) {
            itemMotionLedSwitch -> {
                presenter.onMotionLedEnabled(mySwitch.isSwitchOn())
            }
            itemPetSenseLedSwitch -> {
                presenter.onPetSenseEnabled(mySwitch.isSwitchOn())
            }
        }
    }

    override fun createPresenter(bundle: Bundle, sensor: SensorInfo): SettingsSensorProfileMotionContract.Presenter {
        // The bundle is ignored, and only the sensor reaches the presenter.
        return SettingsSensorProfileMotionPresenter(sensor)
    }
}
