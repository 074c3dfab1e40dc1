/*
 * Reads the StorageInfo entries kept for a base station and sends eject, format, erase and
 * local-content requests through that base station's firmware API. Each request wraps the caller's
 * optional success and error lambdas in a private DeviceMessageCallback and returns the firmware
 * API's Cancellable, so the caller can stop waiting for the reply. On success, the eject and
 * format callbacks first feed the response to the base station's storage parsing and only then
 * notify. Erase instead checks the response for an embedded error, and the local-content request
 * collects device IDs. Every failure is logged under StorageRepository's tag and reported as the
 * exception message, or "" when it has none.
 */
package com.lansalor.app.data.settings.device.basestation.storage

import com.lansalor.app.storage.StorageDeviceStateInspector
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import org.json.JSONArray
import org.json.JSONObject

object StorageDeviceRepository {

    /**
     * The lookup is scoped by the base station's deviceId, so the same storage id under another
     * base station is not found; the result is null when nothing matches.
     */
    fun getStorageDevice(baseStation: BaseStation, storageDeviceId: String): StorageInfo? {
        return StorageInfo.getStorageDeviceById(storageDeviceId, baseStation.deviceId)
    }

    /**
     * Returns a snapshot list of the map's values, in the map's iteration order.
     */
    fun getStorageDevices(baseStation: BaseStation): List<StorageInfo> {
        return StorageInfo.getStorageDevicesForBaseStation(baseStation.deviceId).values.toList()
    }

    fun setStorageDeviceStatus(baseStation: BaseStation, storageDevice: StorageInfo, status: StorageStatus) {
        // Sets the status on the entry found by id, which may not be the passed object; when the
        // lookup gives null, nothing changes.
        getStorageDevice(baseStation, storageDevice.storageDeviceId)?.deviceStatus = status
    }

    fun ejectStorageDevice(
        baseStation: BaseStation,
        storageDevice: StorageInfo,
        processResult: (() -> Unit)? = null,
        processError: ((String) -> Unit)? = null
    ): Cancellable {
        // Both lambdas default to null, so a caller may send the request and ignore its outcome.
        val statusCallback = EjectStorageResponseProcessor(baseStation, processResult, processError)
        return DeviceFirmwareApiUtils.getFirmwareApi(baseStation)
            .ejectStorageDevice(storageDevice.storageDeviceId, statusCallback)
    }

    fun formatStorageDevice(
        baseStation: BaseStation,
        storageDevice: StorageInfo,
        processResult: (() -> Unit)? = null,
        processError: ((String) -> Unit)? = null
    ): Cancellable {
        val statusCallback = FormatStorageResponseProcessor(baseStation, processResult, processError)
        return DeviceFirmwareApiUtils.getFirmwareApi(baseStation)
            .formatStorageDevice(storageDevice.storageDeviceId, statusCallback)
    }

    /**
     * cameraId is passed to the firmware API unchanged and may be null; unlike eject and format,
     * no base station is handed to the callback, so a successful erase does not reparse storage
     * state.
     */
    fun eraseStorageDevice(
        baseStation: BaseStation,
        storageDevice: StorageInfo,
        cameraId: String?,
        processResult: (() -> Unit)? = null,
        processError: ((String) -> Unit)? = null
    ): Cancellable {
        val statusCallback = EraseStorageResponseProcessor(processResult, processError)
        return DeviceFirmwareApiUtils.getFirmwareApi(baseStation)
            .eraseStorageDevice(storageDevice.storageDeviceId, cameraId, statusCallback)
    }

    fun reloadDevicesWhichHaveLocalContentOnBaseStationStorage(
        baseStation: BaseStation,
        processResult: ((Set<String>) -> Unit)? = null,
        processError: ((String) -> Unit)? = null
    ): Cancellable {
        val statusCallback = LocalContentResponseProcessor(processResult, processError)
        // The set of device IDs found in the reply reaches processResult through
        // LocalContentResponseProcessor.
        return DeviceFirmwareApiUtils.getFirmwareApi(baseStation).getLocalContentExist(statusCallback)
    }

    /**
     * Builds a new inspector around the given device on each call.
     */
    fun getStorageDeviceCapabilities(storageDevice: StorageInfo) =
        StorageDeviceStateInspector(storageDevice)

    private class EjectStorageResponseProcessor(
        private val baseStation: BaseStation,
        private val processResult: (() -> Unit)? = null,
        private val processError: ((String) -> Unit)? = null
    ) : DeviceMessageCallback {

        override fun onSuccess(response: JSONObject) {
            // The response is parsed into the base station before processResult runs, so the
            // caller reads the updated storage state.
            baseStation.parseJsonResponseObjectStorage(response)
            processResult?.invoke()
        }

        override fun onError(error: DeviceMessengerException) {
            ArloLog.w(StorageRepository.LOG_TAG, "Ejecting storage device failed. Error message:", error)
            // A null exception message is passed on as an empty string.
            processError?.invoke(error.message ?: "")
        }

    }

    private class FormatStorageResponseProcessor(
        private val baseStation: BaseStation,
        private val processResult: (() -> Unit)? = null,
        private val processError: ((String) -> Unit)? = null
    ) : DeviceMessageCallback {

        override fun onSuccess(response: JSONObject) {
            baseStation.parseJsonResponseObjectStorage(response)
            processResult?.invoke()
        }

        override fun onError(error: DeviceMessengerException) {
            ArloLog.w(StorageRepository.LOG_TAG, "Formatting storage device failed. Error message:", error)
            processError?.invoke(error.message ?: "")
        }

    }

    private class EraseStorageResponseProcessor(
        private val processResult: (() -> Unit)? = null,
        private val processError: ((String) -> Unit)? = null
    ) : DeviceMessageCallback {

        override fun onSuccess(response: JSONObject) {
            // A reply that arrives as a success can still carry an error; for example
            // {"error":{"code":1}} has no message, so processError receives "".
            if (response.has("error")) {
                val errorObject = response.getJSONObject("error")
                val errorMessage = if (errorObject.has("message")) errorObject.getString("message") else ""
                processError?.invoke(errorMessage)
            } else {
                processResult?.invoke()
            }
        }

        override fun onError(error: DeviceMessengerException) {
            ArloLog.w(StorageRepository.LOG_TAG, "Erasing storage device failed. Error message:", error)
            processError?.invoke(error.message ?: "")
        }

    }

    private class LocalContentResponseProcessor(
        private val processResult: ((Set<String>) -> Unit)? = null,
        private val processError: ((String) -> Unit)? = null
    ) : DeviceMessageCallback {

        /**
         * Walks properties.media[*].devices[*] and keeps each ID once; for media
         * [{"devices":["a","b"]},{"devices":["b"]}] the result is {"a","b"}. If any of these keys
         * is missing, that level is skipped, and an empty set is still delivered to processResult.
         */
        override fun onSuccess(response: JSONObject) {
            val deviceIds = mutableSetOf<String>()
            if (response.has("properties")) {
                response.getJSONObject("properties")?.let {
                    if (it.has("media")) {
                        it.getJSONArray("media")?.let { mediaArray ->
                            for (mediaArrayIndex in 0 until mediaArray.length()) {
                                val mediaObject = mediaArray.getJSONObject(mediaArrayIndex)
                                if (mediaObject.has("devices")) {
                                    mediaObject.getJSONArray("devices").let { devicesArray: JSONArray ->
                                        for (devicesArrayIndex in 0 until devicesArray.length()) {
                                            deviceIds.add(devicesArray.getString(devicesArrayIndex))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            processResult?.invoke(deviceIds)
        }

        override fun onError(error: DeviceMessengerException) {
            ArloLog.w(StorageRepository.LOG_TAG, "Formatting storage device failed. Error message:", error)
            processError?.invoke(error.message ?: "")
        }

    }

}
