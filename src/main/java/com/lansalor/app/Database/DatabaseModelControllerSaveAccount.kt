package com.lansalor.app.Database

import com.lansalor.app.data.database.AccountEntity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import org.json.JSONObject

/**
 * Saves the given account JSON to the database.
 *
 * Parameters:
 * - userId (String): The user ID for identifying the account in the database
 * - jsonAccount (JSONObject): The account data in JSON format
 */
internal suspend fun saveAccount(
    userId: String,
    jsonAccount: JSONObject,
    controller: DatabaseModelController
) {
    // Any failure, from serializing or from the DAO insert, is logged and swallowed, so callers
    // never get an exception from this save.
    runCatching {
        // The account is stored as compact JSON text under the user ID.
        val accountEntity = AccountEntity(userId, jsonAccount.toString())
        controller.appDatabase.appDao.insertAccount(accountEntity)
    }.onFailure { e ->
        ArloLog.e(controller.TAG, "Error saving account", e)
    }
}
