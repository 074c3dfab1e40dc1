/*
 * Runs a storage-device erase on a base station as a flow of LocalStorageErasingStatus values.
 * Collecting the flow registers a device notification listener and then asks
 * StorageDeviceRepository to erase; because callbackFlow is cold, each collection starts its own
 * erase. Status notifications for this storage device report progress. Its command result, the
 * base station going offline or the erase call's failure callback emits ErasingFinished and closes
 * the channel, which unregisters the listener.
 */
package com.lansalor.app.storage

import com.lansalor.app.data.settings.device.basestation.storage.StorageDeviceRepository
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.storage.StorageInfo
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class EraseLocalStorageInteractor(
    private val baseStation: BaseStation,
    private val storageDevice: StorageInfo,
    private val cameraDeviceId: String?
) {

    private val flow: Flow<LocalStorageErasingStatus> = callbackFlow {
        val listener = INotificationListener { it ->
            if (it.action == DeviceAction.CmdResult && (it.resource == DeviceResource.Storage || (it.resource as? DeviceResource.Composed)?.baseResource == DeviceResource.Storage)) {
                // Only results that carry a value for this storage device end the erase: 0 means
                // success, so 0 gives ErasingFinished(true) and any other value, such as 5, gives
                // false.
                if (it.cmdResultValue != null && it.storageDeviceID == storageDevice.storageDeviceId) {
                    val success = it.cmdResultValue == 0
                    trySend(LocalStorageErasingStatus.ErasingFinished(success, storageDevice))
                    channel.close()
                }
            }
            if (it.action == DeviceAction.Status && (it.resource == DeviceResource.Storage || (it.resource as? DeviceResource.Composed)?.baseResource == DeviceResource.Storage)) {
                if (it.storageDeviceID == storageDevice.storageDeviceId) {
                    // Status notifications without a progress value are ignored.
                    it.progressValue?.let { progress ->
                        trySend(LocalStorageErasingStatus.ErasingInProgress(progress, storageDevice))
                    }
                }
            }
            // The base station going offline ends the erase as failed
            if (it.action == DeviceAction.Online && it.gatewayDevice != null && it.gatewayDevice.deviceId == baseStation.deviceId) {
                if (!it.gatewayDevice.isOnline) {
                    trySend(LocalStorageErasingStatus.ErasingFinished(false, storageDevice))
                    channel.close()
                }
            }
        }
        // Registered before the erase request so that notifications sent right after it are
        // caught.
        DeviceNotificationManager.addNotificationListener(listener)
        // The success callback does nothing because completion is reported through notifications,
        // while the second callback marks the erase as failed.
        StorageDeviceRepository.eraseStorageDevice(baseStation, storageDevice, cameraDeviceId, {}, {
            trySend(LocalStorageErasingStatus.ErasingFinished(false, storageDevice))
            channel.close()
        })
        awaitClose {
            DeviceNotificationManager.removeNotificationListener(listener)
        }
    }

    operator fun invoke(): Flow<LocalStorageErasingStatus> = flow
}
