/*
 * Supplies the ServiceLevelV5 table name, the DatabaseModelServiceLevelV5Data class and a
 * two-entry map of the user id and the service-level JSON for one object.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelServiceLevelV5Data

/**
 * Mapper for DatabaseModelServiceLevelV5Data Realm object to Room data content.
 */
class ServiceLevelV5Mapper : RealmToValuesMapMapper<DatabaseModelServiceLevelV5Data> {
    override val roomDatabaseEntityTableName: String = SERVICE_MODEL_ENTITY_NAME

    override val realmEntityClass: Class<DatabaseModelServiceLevelV5Data> =
        DatabaseModelServiceLevelV5Data::class.java

    override fun mapRealmEntity(entity: DatabaseModelServiceLevelV5Data):
            Map<String, Any?> = mapOf(
        "userId" to entity.getUserId(),
        "serviceLevelV5Json" to requireNotNull(entity.getServiceLevelV5JSON())
    )

    private companion object {
        const val SERVICE_MODEL_ENTITY_NAME = "ServiceLevelV5"
    }
}
