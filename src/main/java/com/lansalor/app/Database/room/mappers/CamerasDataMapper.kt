/*
 * Maps each Realm DatabaseModelCamerasData object to a CamerasData row, turning userId and
 * camerasJSON into the userId and camerasJson columns.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelCamerasData

class CamerasDataMapper : RealmToValuesMapMapper<DatabaseModelCamerasData> {
    override val realmEntityClass = DatabaseModelCamerasData::class.java
    override val roomDatabaseEntityTableName = TABLE_NAME

    /**
     * Map keys must equal the Room column names, and values must be null or a type that putAny
     * accepts.
     */
    override fun mapRealmEntity(entity: DatabaseModelCamerasData) = mapOf(
        "userId" to entity.userId,
        "camerasJson" to entity.camerasJSON,
    )

    private companion object {
        @Deprecated("")
        const val TABLE_NAME = "CamerasData"
    }
}
