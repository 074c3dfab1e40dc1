/*
 * Maps each Realm DatabaseModelAccountData object to a row of the Account table, turning userId
 * and accountJSON into the userId and accountJson columns.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelAccountData

class AccountMapper : RealmToValuesMapMapper<DatabaseModelAccountData> {
    override val realmEntityClass = DatabaseModelAccountData::class.java
    override val roomDatabaseEntityTableName = SERVICE_MODEL_ENTITY_NAME

    /**
     * Map keys must equal the Room column names, and values must be null or a type that putAny
     * accepts.
     */
    override fun mapRealmEntity(entity: DatabaseModelAccountData) = mapOf(
        "userId" to entity.userId,
        "accountJson" to entity.accountJSON,
    )

    private companion object {
        @Deprecated("")
        const val SERVICE_MODEL_ENTITY_NAME = "Account"
    }
}
