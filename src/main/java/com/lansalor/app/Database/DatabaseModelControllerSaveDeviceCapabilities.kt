package com.lansalor.app.Database

import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.data.database.DeviceCapabilitiesEntity
import org.json.JSONObject

/**
 * Saves the given device capabilities to the database
 *
 * Parameters:
 * - database (AppDatabase): The app database instance
 * - key (String): The key of the capabilities entry
 * - modelId (String): The model ID of the device
 * - interfaceVersion (String): The interface version of the device
 * - interfaceSchemaVersion (String): The interface schema version of the device
 * - jsonCapabilities (JSONObject): The device capabilities in JSON format
 */
internal suspend fun saveDeviceCapabilities(
    database: AppDatabase,
    key: String,
    modelId: String,
    interfaceVersion: String,
    interfaceSchemaVersion: String,
    jsonCapabilities: JSONObject
) {
    // Inside with(database), the getAppDao() call below resolves on this database instance.
    with(database) {
        // Arguments are positional, so their order must match the DeviceCapabilitiesEntity
        // constructor.
        val deviceCapabilitiesEntity = DeviceCapabilitiesEntity(
            key,
            modelId,
            interfaceVersion,
            interfaceSchemaVersion,
            jsonCapabilities.toString()
        )
        // There is no error handling here, so an insert failure propagates to the caller.
        appDao.insertDeviceCapabilities(deviceCapabilitiesEntity)
    }
}
