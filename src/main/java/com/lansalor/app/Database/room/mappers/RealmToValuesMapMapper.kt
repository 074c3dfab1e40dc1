package com.lansalor.app.Database.room.mappers

import io.realm.RealmObject

/**
 * Interface to define a base Realm to Room entity mapper.
 */
interface RealmToValuesMapMapper<RealmEntity: RealmObject> {
    val roomDatabaseEntityTableName: String
    val realmEntityClass: Class<RealmEntity>
    /**
     * Returns one entity's values, keyed by the name each is written under.
     */
    fun mapRealmEntity(entity: RealmEntity): Map<String, Any?>
}
