/*
 * Turns one DatabaseModelUserSmartDeviceData object into a map for the UserSmartDevice table,
 * carrying the user id, the push token and the geo, push and VoIP push flags.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.app.Database.DatabaseModelUserSmartDeviceData

/**
 * Mapper for DatabaseModelUserSmartDeviceData Realm object to Room data content.
 */
class UserSmartDeviceMapper : RealmToValuesMapMapper<DatabaseModelUserSmartDeviceData> {
    override val roomDatabaseEntityTableName: String = SERVICE_MODEL_ENTITY_NAME

    override val realmEntityClass: Class<DatabaseModelUserSmartDeviceData> =
        DatabaseModelUserSmartDeviceData::class.java

    override fun mapRealmEntity(entity: DatabaseModelUserSmartDeviceData): Map<String, Any?> =
        mapOf(
            "userId" to entity.userId,
            "isGeoEnabled" to entity.isGeoEnabled,
            "pushToken" to entity.pushToken,
            "isPushNotificationEnabled" to entity.isPushNotificationEnabled,
            "isVoipPushNotificationEnabled" to entity.isVoipPushNotificationEnabled,
            "name" to null
    )

    private companion object {
        const val SERVICE_MODEL_ENTITY_NAME = "UserSmartDevice"
    }
}
