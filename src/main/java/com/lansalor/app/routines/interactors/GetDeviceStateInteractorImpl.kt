/*
 * Streams a device's online state for routines. The flow looks the device up by id and emits its
 * current state. It then re-reads the device on every notification for that id and emits the
 * recomputed state. distinctUntilChanged drops repeated states, so collectors see only changes.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.DeviceState
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceStateInteractor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

class GetDeviceStateInteractorImpl(
    private val deviceNotificationManager: DeviceNotificationManager,
    private val deviceUtilsProvider: () -> DeviceUtils
) : GetDeviceStateInteractor {

    override fun invoke(deviceId: DeviceId): Flow<DeviceState> = flow<DeviceState> {
        val device = deviceUtilsProvider.invoke().getDeviceByDeviceId(deviceId.value)
        // A device that is missing at the start ends the flow right after Unknown, without
        // listening for notifications.
        if (device == null) {
            emit(DeviceState.Unknown)
            return@flow
        }
        emit(getDeviceOnlineState(device))
        deviceNotificationManager.getDeviceNotifications(deviceId.value).collect {
            // The device is fetched again on each notification, so a device that disappears later
            // emits Unknown and the flow keeps listening.
            val freshDevice = deviceUtilsProvider.invoke().getDeviceByDeviceId(deviceId.value)
            emit(freshDevice?.let { getDeviceOnlineState(it) } ?: DeviceState.Unknown)
        }
    }.distinctUntilChanged()

    private fun getDeviceOnlineState(device: ArloSmartDevice): DeviceState {
        return if (device.isOnline) {
            // An online camera counts as active only when it is neither charging-only nor in
            // privacy mode. For example, online with privacy on gives Online(false). Other online
            // devices always give Online(true).
            val isActive = if (device.isCameraDevice) {
                val camera = deviceUtilsProvider.invoke().getCamera(device.deviceId)
                !camera.propertiesData.isBatteryChargingOnly && !camera.propertiesData.isPrivacyActive
            } else {
                true
            }

            DeviceState.Online(isActive)
        } else {
            DeviceState.Offline
        }
    }
}
