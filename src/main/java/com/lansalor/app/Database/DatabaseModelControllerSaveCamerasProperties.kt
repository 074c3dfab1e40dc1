package com.lansalor.app.Database

import com.lansalor.app.data.database.CamerasDataEntity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import org.json.JSONObject

/**
 * Saves the given JSON camera properties to the database.
 *
 * Parameters:
 * - userId (String): The user ID for identifying the camera data in the database
 * - jsonCameras (JSONObject): The camera data in JSON format
 */
internal suspend fun saveCamerasProperties(
    userId: String,
    jsonCameras: JSONObject,
    controller: DatabaseModelController
) {
    // Errors are logged and swallowed, so the caller gets no signal that the camera data was not
    // stored.
    runCatching {
        // The whole camera JSON object is stored as one string per user ID.
        val cameraDataEntity = CamerasDataEntity(userId, jsonCameras.toString())
        controller.appDatabase.appDao.insertCamerasData(cameraDataEntity)
    }.onFailure { e ->
        ArloLog.e(controller.TAG, "Error cameras cahcing", e)
    }
}
