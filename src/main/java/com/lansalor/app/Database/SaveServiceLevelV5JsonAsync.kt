/*
 * Inserts a user's service-level JSON text, unchanged, as one entity through the app DAO.
 */
package com.lansalor.app.Database

import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.data.database.ServiceLevelV5Entity

suspend fun AppDatabase.saveServiceLevelV5JsonAsync(userId: String, json: String) {
    appDao.insertServiceLevelV5(ServiceLevelV5Entity(userId, json))
}
