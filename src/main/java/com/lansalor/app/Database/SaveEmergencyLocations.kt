/*
 * Stores a user's emergency-location JSON array as one text row through the database controller's
 * DAO, catching any error from the serialization or the insert.
 */
package com.lansalor.app.Database

import com.lansalor.app.data.database.E911LocationsEntity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray

suspend fun CoroutineScope.saveEmergencyLocations(userId: String, array: JSONArray, controller: DatabaseModelController) {
    // Failures are only logged, never rethrown to the caller
    runCatching {
        // The whole array becomes one string, so the entity receives only the user id and this
        // serialized text.
        val js = array.toString()
        val entity = E911LocationsEntity(userId, js)
        controller.appDatabase.appDao.insertE911Locations(entity)
    }.onFailure {
        ArloLog.e(controller.TAG, "Error saving E911 locations", it)
    }
}
