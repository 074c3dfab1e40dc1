/*
 * Hosts the water-leak sensor settings screen. It builds the presenter from the sensor, its parent
 * hub and the get and update water factories, and it forwards user actions to the action listener
 * it has been given. The listener is held as nullable state, so taps made before setActionListener
 * is called are dropped without error.
 */
package com.lansalor.app.settings.sensor.water.ui

import android.os.Bundle
import android.view.View
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.sensor.base.BaseSensorSettingsFragment
import com.lansalor.app.settings.sensor.water.domain.GetSensorWaterInteractorFactory
import com.lansalor.app.settings.sensor.water.domain.UpdateWaterInteractorFactory
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.ui.entryadapter.EntryItemSwitch

class SettingsSensorWaterLeakFragment :
    BaseSensorSettingsFragment<SettingsSensorWaterLeakContract.Presenter>(),
    SettingsSensorWaterLeakContract.View {

    private var actionListener: SettingsSensorWaterLeakContract.ActionListener? = null

    override fun setActionListener(listener: SettingsSensorWaterLeakContract.ActionListener) {
        actionListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBarTitle(getString(R.string.a8ca12df93bff2530a1da2ad1d1edf4d8))
        setHeaderDescription(getString(R.string.aa9db560c9ae7d2a8e0dda8b0198c826a))
        // Each action reads the listener when tapped rather than at setup, so a listener set after
        // onViewCreated still gets the events.
        setPlacementTipsAction {
            if (actionListener != null) {
                actionListener!!.onPlacementTips()
            }
        }
        setLearnMoreAction {
            if (actionListener != null) {
                actionListener!!.onLearnMore()
            }
        }
    }

    override fun createPresenter(
        bundle: Bundle,
        device: ArloSmartDevice,
    ): SettingsSensorWaterLeakContract.Presenter {
        // The casts require the device to be a SensorInfo whose parent is a SecurityHub, and any
        // other device throws ClassCastException. Both factories get the same repository
        // providers, so reads and updates resolve the location the same way.
        return SettingsSensorWaterLeakPresenter(
            device as SensorInfo,
            device.parent as SecurityHub,
            GetSensorWaterInteractorFactory(
                { provideUserLocationsRepository() },
                RoutinesModule::getDevicesAutomationsSettingsRepository
            ),
            UpdateWaterInteractorFactory(
                { provideUserLocationsRepository() },
                RoutinesModule::getDevicesAutomationsSettingsRepository
            ),
            DeviceSupport.getInstance()
                .getDeviceDescription(ProductType.securitySensor)
        )
    }

    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        if (mySwitch == null) {
            return
        }
        // Only the detection switch is handled, and its new on/off state is passed on. Clicks on
        // any other switch are ignored.
        if (mySwitch == (itemDetectionSwitch)) {
            if (actionListener != null) {
                actionListener!!.onDetectionEnabled(mySwitch.isSwitchOn)
            }
        }
    }
}
