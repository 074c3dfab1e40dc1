package com.lansalor.app.Database

import com.lansalor.app.data.database.DevicePermissionsEntity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import org.json.JSONObject

/**
 * Saves the given device permissions to the database.
 *
 * Parameters:
 * - modelId (String): The model ID of the device
 * - permissionsVersion (String): The version of the permissions
 * - permissionsSchemaVersion (String): The version of the permissions schema
 * - json (JSONObject): The device permissions in JSON format
 */
internal suspend fun saveDevicePermissions(
    modelId: String,
    permissionsVersion: String,
    permissionsSchemaVersion: String,
    json: JSONObject,
    controller: DatabaseModelController
) {
    // Any exception while building or inserting the entity is logged as an error and not rethrown.
    runCatching {
        // Fields are passed positionally, so modelId, both versions and the JSON text must keep
        // the constructor's order.
        val devicePermissionsEntity = DevicePermissionsEntity(
            modelId,
            permissionsVersion,
            permissionsSchemaVersion,
            json.toString()
        )
        controller.appDatabase.appDao.insertDevicePermissions(devicePermissionsEntity)
    }.onFailure { e ->
        ArloLog.e(controller.TAG, "Failed saving device permissions", e)
    }
}
