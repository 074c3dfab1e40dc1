/*
 * Wraps a user's offers JSON text in one entity and inserts it through the DAO.
 */
package com.lansalor.app.Database

import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.data.database.OffersV6Entity

suspend fun AppDatabase.saveOffersV6Json(userId: String, json: String) {
    val offersV6 = OffersV6Entity(userId, json)
    appDao.insertOffersV6(offersV6)
}
