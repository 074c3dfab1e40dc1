/*
 * Rebuilds capabilities for one model combination from the stored JSON and registers them in the
 * DeviceCapabilities cache, reusing a cached instance when there is one. The result is false only
 * when a step throws, so having no stored row still returns true.
 */
package com.lansalor.app.Database

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.logger.ArloLog

import org.json.JSONObject

/**
 * Restores device capabilities from the database for a specific model.
 * 
 * @return true if no error occurred while restoring
 */
internal suspend fun DatabaseModelController.restoreDeviceCapabilities(
    modelId: String,
    interfaceVersion: String,
    interfaceSchemaVersion: String
): Boolean {
    val key = DeviceCapabilities.getDeviceCapabilitiesKey(modelId, interfaceVersion, interfaceSchemaVersion)

    return runCatching {
        appDatabase.appDao.getDeviceCapabilities(key)?.let { dbDeviceCapabilities ->
            val deviceCapabilities = DeviceCapabilities.getDeviceCapabilities(
                modelId, interfaceVersion, interfaceSchemaVersion
            ) ?: DeviceCapabilities()
            
            // The identifying fields are set before parsing, so a fresh default instance also
            // carries the three key values.
            deviceCapabilities.apply {
                this.modelId = modelId
                this.interfaceVersion = interfaceVersion
                this.interfaceSchemaVersion = interfaceSchemaVersion
            }.also { 
                JSONObject(dbDeviceCapabilities.capabilitiesJson).also { json ->
                    it.parseJsonResponseObject(json)
                    ArloLog.d(TAG, "APD - restoring DeviceCapabilities for modelId = $modelId interfaceVersion = $interfaceVersion JSON: $json")
                }
            }.also {
                // Storing the instance back under the same three values means later lookups return
                // this updated object.
                DeviceCapabilities.setDeviceCapabilities(modelId, interfaceVersion, interfaceSchemaVersion, it)
            }
        }
    }.onFailure {
        ArloLog.e(TAG, "Error restoring capabilities", it)
    }.isSuccess
}
