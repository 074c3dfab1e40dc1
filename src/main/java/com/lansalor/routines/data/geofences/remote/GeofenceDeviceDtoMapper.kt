/*
 * Converts a remote device record into the domain GeofenceDevice, wrapping uuid as its id and
 * filling absent values.
 */
package com.lansalor.routines.data.geofences.remote

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.domain.geofences.GeofenceDevice
import javax.inject.Inject

class GeofenceDeviceDtoMapper @Inject constructor() : BaseMapper<GeofenceDeviceDto, GeofenceDevice> {
    /**
     * A null name becomes an empty string; the owner value prefers userId, falls back to ownerId,
     * and throws IllegalArgumentException when both are null.
     */
    override fun map(entity: GeofenceDeviceDto): GeofenceDevice = GeofenceDevice(
        GeofenceDevice.DeviceId(entity.uuid),
        entity.name ?: "",
        entity.userId ?: entity.ownerId ?: throw IllegalArgumentException("Either userId or ownerId must be present")
    )
}
