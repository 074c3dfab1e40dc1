/*
 * Maps each Realm DatabaseModelFriendsContactsData object to a FriendsContacts row, turning userId
 * and contactsJSON into the userId and contactsJson columns.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelFriendsContactsData

class FriendsContactsMapper : RealmToValuesMapMapper<DatabaseModelFriendsContactsData> {
    override val realmEntityClass = DatabaseModelFriendsContactsData::class.java
    override val roomDatabaseEntityTableName = SERVICE_MODEL_ENTITY_NAME

    /**
     * Silences deprecation warnings raised by what this mapping reads. The keys still must equal
     * the Room column names.
     */
    @Suppress("DEPRECATION")
    override fun mapRealmEntity(entity: DatabaseModelFriendsContactsData) = mapOf(
        "userId" to entity.userId,
        "contactsJson" to entity.contactsJSON,
    )

    private companion object {
        @Deprecated("")
        const val SERVICE_MODEL_ENTITY_NAME = "FriendsContacts"
    }
}
