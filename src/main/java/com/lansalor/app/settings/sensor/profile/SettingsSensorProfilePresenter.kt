/*
 * Backs a sensor profile settings screen: it records the profile type the user picks, and on save
 * it asks the view for confirmation before applying it to the sensor through its parent hub.
 * Applying runs two interactors in order inside presenterScope, first setting the profile and then
 * refreshing the sensor config. The presenter then reloads the sensor from DeviceUtils and calls
 * refresh, which pushes the capability options and the current module states to the view.
 */
package com.lansalor.app.settings.sensor.profile

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.app.setup.security.sensor.fwtest.RefreshSensorConfigInteractor
import com.lansalor.app.setup.security.sensor.fwtest.SetSensorProfileInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsSensorProfilePresenter(var sensor: SensorInfo) : SettingsSensorProfileContract.Presenter() {
    /**
     * Stays null until the user picks a type; a confirmed save with no selection does nothing.
     */
    var profileTypeSelection: SensorModule.ProfileType? = null
    /**
     * Read once at construction from the first sensor object and not re-read when sensor is
     * reassigned after a save; falls back to a default DeviceCapabilities when the sensor returns
     * none.
     */
    val capabilities = sensor.getDeviceCapabilities() ?: DeviceCapabilities()

    override fun onProfileTypeSelected(type: SensorModule.ProfileType) {
        profileTypeSelection = type
    }

    override fun onProfileSaveAction() {
        view?.showSensorProfileDisableConfirmation { confirmed ->
            if (confirmed) {
                val sensorProfileType = profileTypeSelection
                if (sensorProfileType != null) {
                    val parentId = sensor.parentId
                    // The hub is the sensor's parent device, found by parentId and requested as a
                    // GatewayArloSmartDevice.
                    val hub = DeviceUtils.getInstance().getDeviceByDeviceId(parentId, GatewayArloSmartDevice::class.java)
                    presenterScope.launch {  
                        view?.setLoading(true)

                        // Each interactor has its own try block, so a failed profile change is
                        // logged and shown but the config refresh still runs and loading is
                        // cleared.
                        try {
                            SetSensorProfileInteractor(hub, sensor, sensorProfileType)
                                .execute()
                        } catch (e: Exception) {
                            ArloLog.e(TAG, "Error during interactor execution", e)
                            view?.displayError(e.message)
                        }

                        try {
                            RefreshSensorConfigInteractor(hub, sensor)
                                .execute()
                        } catch (e: Exception) {
                            ArloLog.e(TAG, "Error during interactor execution", e)
                            view?.displayError(e.message)
                        }

                        view?.setLoading(false)
                        // Re-fetched by deviceId so the following refresh reads the module state
                        // after both interactors have run.
                        sensor = DeviceUtils.getInstance().getDeviceByDeviceId(sensor.deviceId, SensorInfo::class.java)
                        refresh()
                    }
                }
            }
        }
    }

    override fun onPlacementTipsClicked(type: SensorModule.ProfileType) {
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
    }

    private fun refresh() {
        val sensorModule = sensor.sensorModule
        // Only option groups the capabilities define are sent, so absent groups leave the view
        // untouched.
        if (capabilities.motionProfileOptions != null) {
            view?.setMotionOptions(capabilities.motionProfileOptions.values)
        }

        if (capabilities.waterLeakProfileOptions != null) {
            view?.setWaterLeakOptions(capabilities.waterLeakProfileOptions.values)
        }

        if (capabilities.accessContactOptions != null) {
            view?.setContactOptions(capabilities.accessContactOptions.values)
        }

        if (capabilities.accessTiltOptions != null) {
            view?.setTiltOptions(capabilities.accessTiltOptions.values)
        }

        // Each state is pushed only when its mode is non-null.
        sensorModule.profile?.mode?.let { view?.setSelectedProfile(it) }
        sensorModule.temp?.mode?.let { view?.setAmbientTempState(it) }
        sensorModule.motion?.mode?.let { view?.setPirState(it) }
        sensorModule.tamper?.mode?.let { view?.setTamperState(it) }
        sensorModule.water?.mode?.let { view?.setWaterPresenceState(it) }
        
        // CO or SMOKE switches the smoke/CO alarm indicator on, and NONE switches it off.
        when (sensorModule.alarmState) {
            SensorModule.AlarmState.CO, SensorModule.AlarmState.SMOKE -> {
                view?.setSmokeCoAlarmState(true)
            }
            SensorModule.AlarmState.NONE -> {
                view?.setSmokeCoAlarmState(false)
            }
        }
    }
}
