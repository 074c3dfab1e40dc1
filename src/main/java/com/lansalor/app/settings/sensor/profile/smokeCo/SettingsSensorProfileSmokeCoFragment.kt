/*
 * Shows the settings screen for a smoke and CO sensor profile, using the shared list layout of the
 * base profile fragment. Creating the view installs a header description item, and the bar title
 * is set once the view exists. The presenter is created from the sensor and later calls
 * setDeviceName, which replaces the detection description with one naming the device and refreshes
 * the list.
 */
package com.lansalor.app.settings.sensor.profile.smokeCo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.OnSettingEditClickListener
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileContract
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileSettingsFragment

class SettingsSensorProfileSmokeCoFragment :
    BaseSensorProfileSettingsFragment<BaseSensorProfileContract.BaseSettingsProfilePresenter<BaseSensorProfileContract.BaseSettingsProfileView>>(R.layout.settings_default_listview),
    BaseSensorProfileContract.BaseSettingsProfileView,
    OnSettingEditClickListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        setHeaderDescriptionItem(itemCreator.createDescriptionHeaderItem(getString(R.string.maple_sensor_settings_profile_smokeco_header_desc)))
        // requireNotNull turns a null view from the base class into an IllegalArgumentException,
        // so this override can return a non-null View.
        return requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBarTitle(getString(R.string.maple_sensor_settings_profile_smokeco_title))
    }

    //region BaseSensorProfileContract.BaseSettingsProfileView methods

    override fun setDeviceName(deviceName: String) {
        // The device name fills the string resource's placeholder, and refresh follows so the list
        // shows the new item.
        setDeviceDescriptionItem(itemCreator.createDetectionDescriptionItem(getString(R.string.maple_sensor_settings_profile_smokeco_detected_desc, deviceName)))
        refresh()
    }

    //endregion

    override fun createPresenter(
        bundle: Bundle,
        sensor: SensorInfo
    ): BaseSensorProfileContract.BaseSettingsProfilePresenter<BaseSensorProfileContract.BaseSettingsProfileView> {
        return SettingsSensorProfileSmokeCoPresenter(sensor)
    }
}
