/*
 * Inserts a user's service-level metadata JSON, unparsed and unchanged, as one entity through the
 * app DAO.
 */
package com.lansalor.app.Database

import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.data.database.ServiceLevelV5MetadataEntity

suspend fun AppDatabase.saveServiceLevelV5MetadataJsonAsync(userId: String, json: String) {
    appDao.insertServiceLevelV5Metadata(ServiceLevelV5MetadataEntity(userId, json))
}
