/*
 * Maps a DatabaseModelStream object to the Stream table as four entries, keyed by device id, user
 * id, state string and the always-listening flag.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelStream

/**
 * Mapper for DatabaseModelStream Realm object to Room data content.
 */
class StreamMapper : RealmToValuesMapMapper<DatabaseModelStream> {
    override val roomDatabaseEntityTableName: String
        get() {
        return SERVICE_MODEL_ENTITY_NAME
    }

    override val realmEntityClass: Class<DatabaseModelStream>
        get() {
        return DatabaseModelStream::class.java
    }

    override fun mapRealmEntity(entity: DatabaseModelStream):
            Map<String, Any?> {
        // mapOf keeps insertion order, so iterating the result yields deviceId, userId,
        // stateString and then isAlwaysListening, each keyed by the entity property's name.
        return mapOf(
            "deviceId" to entity.deviceId,
            "userId" to entity.userId,
            "stateString" to entity.stateString,
            "isAlwaysListening" to entity.isAlwaysListening
        )
    }

    private companion object {
        const val SERVICE_MODEL_ENTITY_NAME = "Stream"
    }
}
