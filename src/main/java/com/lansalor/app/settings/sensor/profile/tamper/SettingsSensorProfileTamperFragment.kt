/*
 * Shows the tamper-detection settings screen for one sensor, as a list driven by the shared
 * sensor-profile base fragment. The tamper header description is set before the base view is
 * created, and the title is set once the view exists. The presenter built in createPresenter calls
 * setDeviceName, which adds a detection description naming the device and refreshes the list.
 */
package com.lansalor.app.settings.sensor.profile.tamper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.OnSettingEditClickListener
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileSettingsFragment

class SettingsSensorProfileTamperFragment : BaseSensorProfileSettingsFragment<BaseSensorProfileContract.BaseSettingsProfilePresenter<BaseSensorProfileContract.BaseSettingsProfileView>>(R.layout.settings_default_listview), BaseSensorProfileContract.BaseSettingsProfileView, OnSettingEditClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The header item is set before super.onCreateView runs, so it is already in place when
        // the base fragment builds its view.
        setHeaderDescriptionItem(itemCreator.createDescriptionHeaderItem(getString(R.string.maple_sensor_settings_profile_tamper_header_desc)))
        // requireNotNull throws IllegalStateException if the base fragment returns no view.
        return requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBarTitle(getString(R.string.maple_sensor_settings_profile_tamper))
    }

    override fun setDeviceName(deviceName: String) {
        // The device name fills the format argument of the detected-description string, and
        // refresh() redraws the list so the new item appears.
        setDeviceDescriptionItem(itemCreator.createDetectionDescriptionItem(getString(R.string.maple_sensor_settings_profile_tamper_detected_desc, deviceName)))
        refresh()
    }

    override fun createPresenter(bundle: Bundle, sensor: SensorInfo): BaseSensorProfileContract.BaseSettingsProfilePresenter<BaseSensorProfileContract.BaseSettingsProfileView> {
        // Only the sensor reaches the presenter; the bundle is not used here.
        return SettingsSensorProfileTamperPresenter(sensor)
    }
}
