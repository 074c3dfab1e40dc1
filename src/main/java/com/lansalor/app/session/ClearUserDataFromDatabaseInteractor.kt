/*
 * Deletes a user's stored data through DatabaseModelController, returning false without touching
 * the database when the user id is null.
 */
package com.lansalor.app.session

import com.lansalor.app.Database.DatabaseModelController

class ClearUserDataFromDatabaseInteractor(private val userId: String?) {
    operator fun invoke(): Boolean {
        if (null == userId) {
            return false
        }

        val dbController = DatabaseModelController()
        return dbController.deleteAllDataForUserAsync(userId!!, null)
    }
}
