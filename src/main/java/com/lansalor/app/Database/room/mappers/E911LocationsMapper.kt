/*
 * Maps each Realm DatabaseModelE911LocationsData object to an E911Locations row, turning userId
 * and locationsJSON into the userId and locationsJson columns.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelE911LocationsData

class E911LocationsMapper : RealmToValuesMapMapper<DatabaseModelE911LocationsData> {
    override val realmEntityClass = DatabaseModelE911LocationsData::class.java
    override val roomDatabaseEntityTableName = SERVICE_MODEL_ENTITY_NAME

    /**
     * Map keys must equal the Room column names, and values must be null or a type that putAny
     * accepts.
     */
    override fun mapRealmEntity(entity: DatabaseModelE911LocationsData) = mapOf(
        "userId" to entity.userId,
        "locationsJson" to entity.locationsJSON,
    )

    private companion object {
        @Deprecated("")
        const val SERVICE_MODEL_ENTITY_NAME = "E911Locations"
    }
}
