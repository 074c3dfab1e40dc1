/*
 * Builds the sensor access settings screen on the shared sensor settings fragment and connects it
 * to its presenter. createPresenter builds the presenter from the device, its parent hub and two
 * interactor factories. The presenter pushes state in through setHasChirp and setChirpEnabled,
 * which add or update a switch row and redraw. Taps go back out only through the ActionListener
 * the presenter registers.
 */
package com.lansalor.app.settings.sensor.access.ui

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.sensor.access.domain.GetContactSettingInteractorFactory
import com.lansalor.app.settings.sensor.access.domain.UpdateSensorAccessInteractorFactory
import com.lansalor.app.settings.sensor.base.BaseSensorSettingsFragment
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.ui.entryadapter.EntryItemSwitch

class SettingsSensorAccessFragment : BaseSensorSettingsFragment<SettingsSensorAccessContract.Presenter>(), SettingsSensorAccessContract.View {

    private var actionListener: SettingsSensorAccessContract.ActionListener? = null

    /**
     * Stays null until setHasChirp first receives true, so setChirpEnabled and click matching skip
     * it until then.
     */
    private var itemChirpSwitch: EntryItemSwitch? = null

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBarTitle(getString(R.string.contact_sensor_a7e0fd8921002b564d336536c51015ba1))
        setHeaderDescription(getString(RString.a8a1b5949cbb515e4a3bae786274cf1ff))
        setLearnMoreAction {
            // The listener is read when the tap happens, so a listener set after view creation
            // still gets the event.
            actionListener?.run { onLearnMore() }
        }
    }

    override fun setActionListener(listener: SettingsSensorAccessContract.ActionListener?) {
        this.actionListener = listener
    }

    override fun setHasChirp(isChirp: Boolean) {
        // The null check stops repeated true calls from adding a second row, and a later false
        // does not remove an existing row.
        if (isChirp && itemChirpSwitch == null) {
            itemChirpSwitch = EntryItemSwitch(
                    getString(RString.a23b9dc4c36313e3cd3e977bd0042002e),
                    getString(RString.abb8ebcec38c32449c6f46accf87ba2b6)).also {
                additionalSettingsItems.add(it)
            }
        }
        refresh()
    }

    override fun setChirpEnabled(isEnabled: Boolean) {
        // Before the row exists, this call only redraws.
        itemChirpSwitch?.isSwitchOn = isEnabled
        refresh()
    }

    override fun createPresenter(
            bundle: Bundle,
            device: ArloSmartDevice
    ): SettingsSensorAccessContract.Presenter {
        // Both factories receive the same provider lambda and function reference.
        val userLocationsRepositoryProvider = { provideUserLocationsRepository() }
        val automationSettingsRepositoryProvider = RoutinesModule::getDevicesAutomationsSettingsRepository
        return SettingsSensorAccessPresenter(
                sensor = device as SensorInfo,
                securityHub = device.parent as SecurityHub,
                getContactSettingInteractorFactory = GetContactSettingInteractorFactory(
                        userLocationsRepositoryProvider = userLocationsRepositoryProvider,
                        automationSettingsRepositoryProvider = automationSettingsRepositoryProvider
                ),
                updateSensorAccessInteractorFactory = UpdateSensorAccessInteractorFactory(
                        userLocationsRepositoryProvider = userLocationsRepositoryProvider,
                        automationsSettingsRepositoryProvider = automationSettingsRepositoryProvider
                ),
                deviceDescription = DeviceSupport.getInstance().getDeviceDescription(ProductType.securitySensor)
        )
    }

    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        // A null switch is ignored, and so is a tap on any row other than the detection or chirp
        // switch.
        mySwitch ?: return
        when (mySwitch) {
            // Each branch forwards the switch's current isSwitchOn value. A non-null switch can
            // never match a chirp row that is still null.
            itemDetectionSwitch -> actionListener?.onDetectionEnabled(mySwitch.isSwitchOn)
            itemChirpSwitch -> actionListener?.onChirpEnabled(mySwitch.isSwitchOn)
            else -> return
        }
    }

}
