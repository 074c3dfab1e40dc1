/*
 * Supplies the fixed list of eighteen mappers that the pre-population callback runs in this order,
 * each within the same transaction. A Realm class without a mapper in this list is not copied into
 * Room.
 */
package com.lansalor.app.Database.room.mappers

import com.lansalor.base.creation.Factory

class EntitiesMigrationMappersFactory : Factory<List<RealmToValuesMapMapper<*>>> {
    /**
     * Each call builds new mapper instances. Because every mapper's failures are caught
     * separately, the order here affects only the order of inserts.
     */
    override fun create(): List<RealmToValuesMapMapper<*>> = listOf(
        AccountMapper(),
        ArloSmartDeviceCacheMapper(),
        ArloSmartMapper(),
        AudioFileInfoMapper(),
        CamerasDataMapper(),
        DeviceCapabilitiesMapper(),
        DevicePermissionsMapper(),
        DevicesMapper(),
        E911LocationsMapper(),
        FriendsContactsMapper(),
        OffersV6Mapper(),
        QuickStreamModeMapper(),
        ServiceLevelV5Mapper(),
        ServiceLevelV5MetadataMapper(),
        ServiceModelMapper(),
        StreamMapper(),
        UserLocationFriendsContactsMapper(),
        UserSmartDeviceMapper(),
    )
}
