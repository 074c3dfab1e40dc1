/*
 * Maps each Realm ArloSmartDeviceCacheModel object to a row of the ArloSmartDeviceCache table,
 * copying uniqueId and languageTag into columns of the same names.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.devices.ArloSmartDeviceCacheModel

class ArloSmartDeviceCacheMapper : RealmToValuesMapMapper<ArloSmartDeviceCacheModel> {
    override val realmEntityClass = ArloSmartDeviceCacheModel::class.java
    override val roomDatabaseEntityTableName = SERVICE_MODEL_ENTITY_NAME

    /**
     * Map keys must equal the Room column names, and values must be null or a type that putAny
     * accepts.
     */
    override fun mapRealmEntity(entity: ArloSmartDeviceCacheModel) = mapOf(
        "uniqueId" to entity.uniqueId,
        "languageTag" to entity.languageTag,
    )

    private companion object {
        @Deprecated("")
        const val SERVICE_MODEL_ENTITY_NAME = "ArloSmartDeviceCache"
    }
}
