/*
 * Shows the ambient-light profile settings as a list with a header, a detection description and
 * two seek bars, one for the dark-to-bright trigger and one for the bright-to-dark trigger. The
 * seek-bar items are stored when the base fragment asks for trigger items. This lets values pushed
 * by the presenter reach them and lets user moves be sent back to the presenter. The presenter is
 * built from the sensor info. Each value it pushes is followed by refresh() so the list is
 * redrawn.
 */
package com.lansalor.app.settings.sensor.profile.ambientLight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.OnSettingEditClickListener
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileSettingsFragment
import com.lansalor.app.settings.sensor.profile.SettingsSensorAutomationTrigger
import com.lansalor.app.settings.sensor.profile.ambientLight.SettingsSensorProfileAmbientLightContract.Presenter
import com.lansalor.app.settings.sensor.profile.ambientLight.SettingsSensorProfileAmbientLightContract.View

class SettingsSensorProfileAmbientLightFragment :
    BaseSensorProfileSettingsFragment<Presenter>(R.layout.settings_default_listview), View,
    OnSettingEditClickListener, ISeekBarChangedListener {

    /**
     * Assigned only in createTriggerItem, and both must be set before onSeekBarChanged runs
     * because it reads them.
     */
    private lateinit var itemBrightnessIncreaseSeekbar: EntryItemSeekBar
    private lateinit var itemBrightnessDecreaseSeekbar: EntryItemSeekBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        setHeaderDescriptionItem(itemCreator
            .createDescriptionHeaderItem(getString(R.string.maple_sensor_settings_profile_ambient_light_header_desc)))
        // requireNotNull turns a null base view into an IllegalArgumentException, since this
        // override must return a non-null View.
        return requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself listens, and onSeekBarChanged then picks the presenter call by which
        // stored item moved.
        setOnSeekbarChangeListener(this)
        setBarTitle(getString(R.string.maple_sensor_settings_profile_ambient_light_title))
    }

    override fun setDeviceName(deviceName: String) {
        setDeviceDescriptionItem(itemCreator
            .createDetectionDescriptionItem(
                getString(
                    R.string.maple_sensor_settings_profile_ambient_light_detected_desc,
                    deviceName
                )
            ))
        // Redraws the list after the description item is replaced with one holding the device
        // name.
        refresh()
    }

    override fun createPresenter(bundle: Bundle, sensor: SensorInfo): Presenter =
        SettingsSensorProfileAmbientLightPresenter(sensor)

    override fun setBrightnessDecrease(threshold: Int) {
        // The value goes on the stored item, and refresh() then redraws the list with it.
        itemBrightnessDecreaseSeekbar.value = threshold
        refresh()
    }

    override fun setBrightnessIncrease(threshold: Int) {
        itemBrightnessIncreaseSeekbar.value = threshold
        refresh()
    }

    override fun createTriggerItem(trigger: SettingsSensorAutomationTrigger): EntryItem {
        // Only these two triggers have their items kept here. The cast throws ClassCastException
        // if itemCreator returns something other than an EntryItemSeekBar.
        return when (trigger) {
            is SettingsSensorAutomationTrigger.DarkToBright -> {
                // DarkToBright feeds the "increase" seek bar and BrightToDark the "decrease" one;
                // onSeekBarChanged depends on exactly this pairing.
                itemBrightnessIncreaseSeekbar = itemCreator.createTriggerItem(
                    trigger, requireContext()
                ) as EntryItemSeekBar
                return itemBrightnessIncreaseSeekbar
            }
            is SettingsSensorAutomationTrigger.BrightToDark -> {
                itemBrightnessDecreaseSeekbar = itemCreator.createTriggerItem(
                    trigger, requireContext()
                ) as EntryItemSeekBar
                return itemBrightnessDecreaseSeekbar
            }
            else -> super.createTriggerItem(trigger)
        }
    }

    override fun onSeekBarChanged(itemSeekBar: EntryItemSeekBar?) {
        // Matching uses ==, so a null argument, or a seek bar that is neither stored item, is
        // ignored.
        if (itemSeekBar == itemBrightnessIncreaseSeekbar) {
            presenter.onBrightnessIncreaseChange(itemSeekBar.value)
        } else if (itemSeekBar == itemBrightnessDecreaseSeekbar) {
            presenter.onBrightnessDecreaseChange(itemSeekBar.value)
        }
    }
}
