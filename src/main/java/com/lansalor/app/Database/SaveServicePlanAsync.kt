/*
 * Saves a user's service plan by serializing the JSON object to text and inserting it as one
 * entity through the DAO.
 */
package com.lansalor.app.Database

import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.data.database.ServiceModelEntity
import org.json.JSONObject

suspend fun AppDatabase.saveServicePlanAsync(userId: String, serviceJSON: JSONObject) {
    val serviceModel = ServiceModelEntity(userId, serviceJSON.toString())
    appDao.insertServiceModel(serviceModel)
}
