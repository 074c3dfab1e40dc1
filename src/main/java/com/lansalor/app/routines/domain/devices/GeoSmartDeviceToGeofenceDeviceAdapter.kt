package com.lansalor.app.routines.domain.devices

import com.lansalor.app.geo.GeoSmartDevice
import com.lansalor.base.function.Adapter
import com.lansalor.routines.domain.geofences.GeofenceDevice

class GeoSmartDeviceToGeofenceDeviceAdapter : Adapter<GeoSmartDevice, GeofenceDevice> {

    override fun convert(input: GeoSmartDevice): GeofenceDevice {
        // The device uuid becomes the geofence device id; the owner id is the user id.
        return GeofenceDevice(
            id = GeofenceDevice.DeviceId(input.uuid),
            name = input.name,
            userId = input.ownerId,
        )
    }
}
