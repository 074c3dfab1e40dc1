/*
 * Implements the Realm-to-map contract for DatabaseModelUserLocationFriendsContactsData under the
 * UserLocationFriendsContacts table name. Unlike the other mappers here, it copies an "id" entry
 * alongside the user id, together with a location id and the contacts JSON.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelUserLocationFriendsContactsData

/**
 * Mapper for DatabaseModelUserLocationFriendsContactsData Realm object to Room data content.
 */
class UserLocationFriendsContactsMapper : RealmToValuesMapMapper<DatabaseModelUserLocationFriendsContactsData> {
    override val roomDatabaseEntityTableName: String
        get() {
        return SERVICE_MODEL_ENTITY_NAME
    }

    override val realmEntityClass: Class<DatabaseModelUserLocationFriendsContactsData>
        get() {
        return DatabaseModelUserLocationFriendsContactsData::class.java
    }

    override fun mapRealmEntity(entity: DatabaseModelUserLocationFriendsContactsData):
            Map<String, Any?> {
        // The map has four entries; id, locationId and contactsJson are copied without null
        // checks, so whatever each property holds is what the map carries.
        return mapOf(
            "id" to entity.id,
            "userId" to entity.userId,
            "locationId" to entity.locationId,
            "contactsJson" to entity.contactsJson,
        )
    }

    private companion object {
        const val SERVICE_MODEL_ENTITY_NAME = "UserLocationFriendsContacts"
    }
}
