/*
 * Implements RealmToValuesMapMapper for DatabaseModelQuickStreamData, pairing the QuickStreamMode
 * table name with that class and copying three of its properties into a map.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelQuickStreamData

class QuickStreamModeMapper : RealmToValuesMapMapper<DatabaseModelQuickStreamData> {
    override val roomDatabaseEntityTableName: String
        get() {
        return SERVICE_MODEL_ENTITY_NAME
    }

    override val realmEntityClass: Class<DatabaseModelQuickStreamData>
        get() {
        return DatabaseModelQuickStreamData::class.java
    }

    override fun mapRealmEntity(entity: DatabaseModelQuickStreamData):
            Map<String, Any?> {
        // No property is null-checked here; whatever each one holds, null included, goes into the
        // map under its own key.
        return mapOf(
            "deviceId" to entity.deviceId,
            "userId" to entity.userId,
            "modeString" to entity.modeString,
        )
    }

    private companion object {
        const val SERVICE_MODEL_ENTITY_NAME = "QuickStreamMode"
    }
}
