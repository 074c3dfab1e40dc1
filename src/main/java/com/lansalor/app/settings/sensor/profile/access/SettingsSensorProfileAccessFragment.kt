/*
 * Shows the profile settings list for an access sensor and passes the user's edits to its
 * presenter. onCreateView sets the header description before the base view is built. After that
 * the presenter calls setDeviceName, setHasChirp and setChirpEnabled, which add or change list
 * items, and two of them call refresh. Switch clicks go through the base handler first, and only
 * the chirp switch is then forwarded to the presenter.
 */
package com.lansalor.app.settings.sensor.profile.access

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.OnSettingEditClickListener
import com.lansalor.app.settings.sensor.profile.BaseSensorProfileSettingsFragment

class SettingsSensorProfileAccessFragment : BaseSensorProfileSettingsFragment<SettingsSensorProfileAccessContract.Presenter>(R.layout.settings_default_listview), SettingsSensorProfileAccessContract.View, OnSettingEditClickListener {

    /**
     * Null until setHasChirp(true) runs, and it stays null for sensors without chirp, so
     * setChirpEnabled then changes no switch.
     */
    private var itemChirpSwitch: EntryItemSwitch? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val descriptionMsg: String = getString(R.string.maple_sensor_settings_profile_header_desc)
        setHeaderDescriptionItem(itemCreator.createDescriptionHeaderItem(descriptionMsg))

        // This override returns a non-null View, so a null base view becomes an
        // IllegalArgumentException here.
        return requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBarTitle(getString(R.string.a78b11a5e4fa052d1945e78c4b9db335d))
    }

    override fun setHasChirp(isChirp: Boolean) {
        // The null check means repeated true calls add the switch only once. A false call never
        // removes a switch that already exists. There is no refresh here; the presenter calls
        // setChirpEnabled right after, and that refreshes.
        if (isChirp && itemChirpSwitch == null) {
            itemChirpSwitch = EntryItemSwitch(getString(R.string.maple_sensor_settings_profile_chirp_title), getString(R.string.maple_sensor_settings_profile_chirp_desc))
            additionalSettingsItems.add(requireNotNull(itemChirpSwitch))
        }
    }

    override fun setChirpEnabled(isEnabled: Boolean) {
        itemChirpSwitch?.setSwitchOn(isEnabled)
        refresh()
    }

    override fun setDeviceName(deviceName: String) {
        val detectMsg: String = getString(R.string.maple_sensor_settings_access_profile_settings_device_detected_desc, deviceName)
        setDeviceDescriptionItem(itemCreator.createDetectionDescriptionItem(detectMsg))
        refresh()
    }

    override fun createPresenter(bundle: Bundle, sensor: SensorInfo): SettingsSensorProfileAccessContract.Presenter {
        return SettingsSensorProfileAccessPresenter(sensor)
    }

    override fun onSwitchClick(mySwitch: EntryItemSwitch) {
        super.onSwitchClick(mySwitch)
        // Only the chirp switch forwards its state to the presenter; the base handler called above
        // deals with the rest.
        if (mySwitch == itemChirpSwitch && mySwitch != null) {
            presenter.onChirpEnabled(mySwitch.isSwitchOn)
        }
    }
}
