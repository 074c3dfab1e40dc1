/*
 * Pairs the ServiceModel table name with DatabaseModelServiceModelData and flattens each such
 * object into a map that holds its user id and service-model JSON.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelServiceModelData

/**
 * Mapper for DatabaseModelServiceModelData Realm object to Room data content.
 */
class ServiceModelMapper : RealmToValuesMapMapper<DatabaseModelServiceModelData> {
    override val roomDatabaseEntityTableName: String
        get() {
        return SERVICE_MODEL_ENTITY_NAME
    }

    override val realmEntityClass: Class<DatabaseModelServiceModelData>
        get() {
        return DatabaseModelServiceModelData::class.java
    }

    override fun mapRealmEntity(entity: DatabaseModelServiceModelData):
            Map<String, Any?> {
        // Unlike the ServiceLevelV5 mappers, this one applies no requireNotNull, so a null
        // serviceModelJSON would be copied into the map as is instead of throwing.
        return mapOf(
            "userId" to entity.userId,
            "serviceModelJson" to entity.serviceModelJSON,
        )
    }

    private companion object {
        const val SERVICE_MODEL_ENTITY_NAME = "ServiceModel"
    }
}
