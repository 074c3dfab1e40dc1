/*
 * Loads the user's stored cameras JSON and hands it to VuezoneModel for parsing; with no stored
 * row nothing happens, and other failures are logged instead of thrown.
 */
package com.lansalor.app.Database

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Restores camera properties from the database.
 */
internal suspend fun DatabaseModelController.restoreCamerasProperties(userId: String) {
    runCatching {
        appDatabase.appDao.getCamerasData(userId)?.let { camerasData ->
            VuezoneModel.parseCamerasPropertiesDataFromDatabase(JSONObject(camerasData.camerasJson))
        }
    }.onFailure { 
        // Cancellation is rethrown so the coroutine still stops, since runCatching would otherwise
        // catch it.
        if (it is CancellationException) throw it
        ArloLog.e(TAG, "Error restoring cameras", it) 
    }
}
