package com.lansalor.app.Database

import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.data.database.ArloSmartEntity
import org.json.JSONObject

/**
 * Saves the Arlo Smart service data of a user to the database.
 *
 * Parameters:
 * - database (AppDatabase): The app database instance
 * - userId (String): The user ID the service data belongs to
 * - serviceJSON (JSONObject): The Arlo Smart service data in JSON format
 */
internal suspend fun saveArloSmartAsync(
    database: AppDatabase,
    userId: String,
    serviceJSON: JSONObject
) {
    // There is no runCatching here, so a failed insert propagates to the calling coroutine.
    val arloSmartEntity = ArloSmartEntity(userId, serviceJSON.toString())
    database.appDao.insertArloSmart(arloSmartEntity)
}
