/*
 * Saves a stream's state name and always-listening flag for one device and user as a row through
 * the app DAO when invoked.
 */
package com.lansalor.app.Database

import com.lansalor.app.data.database.StreamEntity
import com.lansalor.app.stream.StreamModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class SaveStreamModelWork(val deviceId: String, val userId: String, val model: StreamModel, val controller: DatabaseModelController) {
    suspend operator fun invoke() {
        // Any failure from the insert is logged under the controller's tag and not rethrown.
        runCatching {
            controller.appDatabase.appDao.insertStream(StreamEntity(deviceId, userId, model.state.name, model.isAlwaysListening))
        }.onFailure {
            ArloLog.e(controller.TAG, "Error saving stream model", it)
        }
    }
}
