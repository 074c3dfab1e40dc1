package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelServiceLevelV5MetadataData

class ServiceLevelV5MetadataMapper : RealmToValuesMapMapper<DatabaseModelServiceLevelV5MetadataData> {
    override fun getRoomDatabaseEntityTableName(): String {
        return TABLE_NAME
    }

    override fun getRealmEntityClass(): Class<DatabaseModelServiceLevelV5MetadataData> {
        return DatabaseModelServiceLevelV5MetadataData::class.java
    }

    /**
     * requireNotNull throws IllegalArgumentException when serviceLevelV5MetadataJSON is null, so
     * that entity fails to map; userId is passed through unchecked.
     */
    override fun mapRealmEntity(entity: DatabaseModelServiceLevelV5MetadataData):
            Map<String, Any?> {
        return mapOf(
            "userId" to entity.userId,
            "serviceLevelV5MetadataJson" to requireNotNull(entity.serviceLevelV5MetadataJSON)
        )
    }

    private companion object {
        const val TABLE_NAME = "ServiceLevelV5Metadata"
    }
}
