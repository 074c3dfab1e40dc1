/*
 * Shows a water-leak sensor's profile settings as a list screen built on the shared sensor-profile
 * base fragment. It sets a fixed header description and bar title. The presenter made in
 * createPresenter passes the device name back through setDeviceName, which adds a detection
 * description and redraws the list.
 */
package com.lansalor.app.settings.sensor.profile.waterLeak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.OnSettingEditClickListener
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileSettingsFragment

class SettingsSensorProfileWaterLeakFragment : BaseSensorProfileSettingsFragment<BaseSensorProfileContract.BaseSettingsProfilePresenter<BaseSensorProfileContract.BaseSettingsProfileView>>(R.layout.settings_default_listview), BaseSensorProfileContract.BaseSettingsProfileView, OnSettingEditClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The header item is registered before delegating to the base onCreateView, which inflates
        // the shared list layout passed to the constructor.
        setHeaderDescriptionItem(itemCreator.createDescriptionHeaderItem(getString(R.string.maple_sensor_settings_profile_water_leak_header_desc)))
        // The base returns a nullable View while this override promises a non-null one;
        // requireNotNull throws IllegalArgumentException if the base returns null.
        return requireNotNull(
            super.onCreateView(
                inflater,
                container,
                savedInstanceState
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBarTitle(getString(R.string.aed7865618adddcfbebbc150ce276f2eb))
    }

    /**
     * The presenter calls this each time the view becomes visible; it replaces the detection
     * description with one containing the device name, and refresh() redraws the list so the new
     * item shows.
     */
    override fun setDeviceName(deviceName: String) {
        setDeviceDescriptionItem(itemCreator.createDetectionDescriptionItem(
            getString(
                R.string.maple_sensor_settings_profile_water_detected_desc,
                deviceName
            )
        ))
        refresh()
    }

    override fun createPresenter(
        bundle: Bundle,
        sensor: SensorInfo
    ): BaseSensorProfileContract.BaseSettingsProfilePresenter<BaseSensorProfileContract.BaseSettingsProfileView> {
        // The bundle is not used; the presenter needs only the sensor.
        return SettingsSensorProfileWaterLeakPresenter(sensor)
    }
}
