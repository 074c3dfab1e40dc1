/*
 * Sends a base station's storage settings through its firmware API. On success, the first entry of
 * the reply's policyTable is parsed into the base station's policy table for that storage type
 * before the caller is notified.
 */
package com.lansalor.app.data.settings.device.basestation.storage

import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.storage.StorageSettings
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

object StorageRepository {

    /**
     * The name of this object's class; StorageDeviceRepository's callbacks log under this tag as
     * well.
     */
    val LOG_TAG: String = javaClass.name

    fun saveStorageSettings(
        storageType: StorageType,
        baseStation: BaseStation,
        settings: StorageSettings,
        processResult: () -> Unit,
        processError: (String?) -> Unit,
    ): Cancellable =
        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).saveStorageSettings(
            storageType, settings,
            SaveStorageSettingsResponseProcessor(baseStation, storageType, processResult, processError)
        )

    private class SaveStorageSettingsResponseProcessor(
        private val baseStation: BaseStation,
        private val storageType: StorageType,
        private val processResult: () -> Unit,
        private val processError: (String?) -> Unit
    ) : DeviceMessageCallback {

        override fun onSuccess(response: JSONObject) {
            var policyTableJsonObject: JSONObject? = null
            try {
                // With org.json, a missing "properties" or "policyTable" key, or an empty array,
                // throws JSONException here rather than yielding null, so those cases take the
                // catch branch.
                policyTableJsonObject = response.getJSONObject("properties")?.getJSONArray("policyTable")?.getJSONObject(0)
            } catch (exception: JSONException) {
                ArloLog.e(LOG_TAG, "Wrong JSON object received after successful saving settings: $response")
                // Malformed replies report "" here, while the null-table branch below reports
                // null.
                processError("")
                return
            }
            policyTableJsonObject?.let { jsonObject ->
                baseStation.getPolicyTable(storageType)?.parseJsonResponseObject(jsonObject)
                processResult()
            } ?: run {
                ArloLog.e(LOG_TAG, "Null policy table received after saving settings. JSON object: $response")
                processError(null)
            }
        }

        override fun onError(error: DeviceMessengerException) {
            ArloLog.w(LOG_TAG, "Saving settings failed.", error)
            // The message is passed through as is and may be null, since processError accepts
            // String?.
            processError(error.message)
        }

    }

}
