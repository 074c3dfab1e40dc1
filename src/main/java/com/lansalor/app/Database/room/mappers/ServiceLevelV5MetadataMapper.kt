/*
 * Maps one DatabaseModelServiceLevelV5MetadataData object to the ServiceLevelV5Metadata table as a
 * user id plus its metadata JSON; the table name and class come from getters that return the same
 * constant on every access.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelServiceLevelV5MetadataData

class ServiceLevelV5MetadataMapper : RealmToValuesMapMapper<DatabaseModelServiceLevelV5MetadataData> {
    override val roomDatabaseEntityTableName: String
        get() {
        return TABLE_NAME
    }

    override val realmEntityClass: Class<DatabaseModelServiceLevelV5MetadataData>
        get() {
        return DatabaseModelServiceLevelV5MetadataData::class.java
    }

    override fun mapRealmEntity(entity: DatabaseModelServiceLevelV5MetadataData):
            Map<String, Any?> {
        return mapOf(
            "userId" to entity.getUserId(),
            "serviceLevelV5MetadataJson" to requireNotNull(entity.getServiceLevelV5MetadataJSON())
        )
    }

    private companion object {
        const val TABLE_NAME = "ServiceLevelV5Metadata"
    }
}
