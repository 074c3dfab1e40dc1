package com.lansalor.app.Database

import com.lansalor.app.data.database.ArloSmartDeviceCacheEntity
import com.lansalor.app.devices.ArloSmartDeviceCacheModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Saves the unique id and language tag of the given cache model to the database; failures are only logged.
 */
internal suspend fun saveArloSmartDeviceCacheModel(
    model: ArloSmartDeviceCacheModel,
    controller: DatabaseModelController
) {
    // Failures are logged only as warnings and swallowed, so a missed cache write never reaches
    // the caller.
    runCatching {
        val entity = ArloSmartDeviceCacheEntity(model.uniqueId, model.languageTag)
        controller.appDatabase.appDao.insertArloSmartDeviceCache(entity)
    }.onFailure { e ->
        ArloLog.w(controller.TAG, "Error saving cache model", e)
    }
}
