/*
 * Maps each Realm DatabaseModelDevicesData object to a Devices row, turning userId and devicesJSON
 * into the userId and devicesJson columns.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelDevicesData

class DevicesMapper : RealmToValuesMapMapper<DatabaseModelDevicesData> {
    override val realmEntityClass = DatabaseModelDevicesData::class.java
    override val roomDatabaseEntityTableName = TABLE_NAME

    /**
     * Map keys must equal the Room column names, and values must be null or a type that putAny
     * accepts.
     */
    override fun mapRealmEntity(entity: DatabaseModelDevicesData) = mapOf(
        "userId" to entity.userId,
        "devicesJson" to entity.devicesJSON,
    )

    private companion object {
        @Deprecated("")
        const val TABLE_NAME = "Devices"
    }
}
