/*
 * Reduces a device to one trigger state by branching on its runtime type. Sensors, security hubs
 * and baby cameras take the first trigger state in the status provider's result. Lights, other
 * cameras and the listed stations, bridges, chimes, doorbells and sirens are judged from their
 * online flag and light state. Any other type gets Disabled.
 */
package com.lansalor.app.dashboard.interactor.add

import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.enums.OnOff
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.states.TriggerState
import com.lansalor.devices.utils.device.DeviceModelUtils

class GetTriggerStateInteractor<T : ArloSmartDevice>(
    private val device: T,
    private val displayProfileType: DisplayProfileType?,
    private val sensorStatusProvider: SensorStatusProvider
) {

    /**
     * Most branches return at once. Only the sensor and security hub branches assign status and
     * reach the mapping at the end.
     */
    suspend fun execute(): TriggerState {
        val status = when (device) {
            is SensorInfo -> sensorStatusProvider.getSensorStatus(
                device,
                displayProfileType,
                true
            )

            is SecurityHub -> sensorStatusProvider.getSensorStatus(
                device,
                displayProfileType,
                true
            )

            is LightInfo -> when {
                // Offline lights give Deactivated, while the other offline branches give Disabled.
                // This is checked before lamp state, so an offline lamp still marked on is not
                // Triggered.
                device.isOnline.not() -> return TriggerState.Deactivated
                device.lampState == OnOff.on -> return TriggerState.Triggered
                else -> return TriggerState.Disabled
            }

            is BaseStation,
            is BridgeInfo,
            is ChimeInfo,
            is DoorbellInfo,
            is SecuritySirenInfo -> when {
                // These devices only report Active or Disabled, never Triggered.
                device.isOnline.not() -> return TriggerState.Disabled
                else -> return TriggerState.Active
            }

            is CameraInfo -> return getCameraTriggerState(device)

            else -> return TriggerState.Disabled
        }
        // A status whose first entry is Triggered gives Triggered. An empty status gives Disabled.
        return status.map { it.triggerState }.firstOrNull() ?: TriggerState.Disabled
    }

    private fun getCameraTriggerState(cameraInfo: CameraInfo): TriggerState {
        // Baby cams are evaluated like sensors, through the status provider, not by their online
        // flag.
        return if (DeviceModelUtils.isBabyCam(cameraInfo as BaseArloDeviceModule)) {
            val status = sensorStatusProvider.getSensorStatus(
                cameraInfo,
                displayProfileType,
                true
            )
            status.map { it.triggerState }.firstOrNull() ?: TriggerState.Disabled
        } else when {
            cameraInfo.floodlight != null -> when {
                device.isOnline.not() -> TriggerState.Disabled
                cameraInfo.floodlight?.isLightOn == true -> TriggerState.Triggered
                else -> TriggerState.Active
            }

            else -> if (device.isOnline) TriggerState.Active else TriggerState.Disabled
        }
    }
}
