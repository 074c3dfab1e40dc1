/*
 * Maps each Realm DatabaseModelDeviceCapabilitiesData object to a DeviceCapabilities row, copying
 * key, modelId, both interface versions and capabilitiesJSON.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelDeviceCapabilitiesData

class DeviceCapabilitiesMapper : RealmToValuesMapMapper<DatabaseModelDeviceCapabilitiesData> {
    override val realmEntityClass = DatabaseModelDeviceCapabilitiesData::class.java
    override val roomDatabaseEntityTableName = TABLE_NAME

    /**
     * Only capabilitiesJSON changes its name, becoming capabilitiesJson. A value that putAny
     * rejects skips the whole DeviceCapabilities class.
     */
    override fun mapRealmEntity(entity: DatabaseModelDeviceCapabilitiesData) = mapOf(
        "key" to entity.key,
        "modelId" to entity.modelId,
        "interfaceVersion" to entity.interfaceVersion,
        "interfaceSchemaVersion" to entity.interfaceSchemaVersion,
        "capabilitiesJson" to entity.capabilitiesJSON,
    )

    private companion object {
        @Deprecated("")
        const val TABLE_NAME = "DeviceCapabilities"
    }
}
