/*
 * Maps each Realm DatabaseModelDevicePermissionsData object to a DevicePermissions row, copying
 * modelId, permissionsVersion, permissionsSchemaVersion and json into columns of the same names.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelDevicePermissionsData

class DevicePermissionsMapper : RealmToValuesMapMapper<DatabaseModelDevicePermissionsData> {
    override val realmEntityClass = DatabaseModelDevicePermissionsData::class.java
    override val roomDatabaseEntityTableName = SERVICE_MODEL_ENTITY_NAME

    /**
     * Keys must equal the Room column names. Null values become SQL NULL, and any other value must
     * have a type that putAny accepts.
     */
    override fun mapRealmEntity(entity: DatabaseModelDevicePermissionsData) = mapOf(
        "modelId" to entity.modelId,
        "permissionsVersion" to entity.permissionsVersion,
        "permissionsSchemaVersion" to entity.permissionsSchemaVersion,
        "json" to entity.json,
    )

    private companion object {
        @Deprecated("")
        const val SERVICE_MODEL_ENTITY_NAME = "DevicePermissions"
    }
}
