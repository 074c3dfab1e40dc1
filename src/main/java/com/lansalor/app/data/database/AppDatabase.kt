/*
 * Defines the Room database over the listed entity tables at schema version 2. appDao is its
 * single access point, and Room's generated subclass implements it.
 */
package com.lansalor.app.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        AccountEntity::class,
        ArloSmartEntity::class,
        CamerasDataEntity::class,
        DevicesEntity::class,
        E911LocationsEntity::class,
        FriendsContactsEntity::class,
        OffersV6Entity::class,
        QuickStreamModeEntity::class,
        ServiceModelEntity::class,
        StreamEntity::class,
        UserSmartDeviceEntity::class,
        UserLocationFriendsContactsEntity::class,
        DeviceCapabilitiesEntity::class,
        ArloSmartDeviceCacheEntity::class,
        ServiceLevelV5Entity::class,
        ServiceLevelV5MetadataEntity::class,
        DevicePermissionsEntity::class,
        AudioFileInfoEntity::class
    ],
    version = AppDatabase.DATABASE_VERSION,
)
abstract class AppDatabase : RoomDatabase() {

    abstract val appDao: AppDao

    companion object {
        /**
         * Raise this whenever the entity list or any entity's columns change, because Room checks
         * the stored schema against it on open.
         */
        const val DATABASE_VERSION = 2
    }
}
