package com.lansalor.app.routines.domain.devices

import com.lansalor.app.geo.GeoSmartDevice
import com.lansalor.base.function.Adapter
import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.GeofenceDeviceId

class GeoSmartDeviceToGeofenceDeviceAdapter : Adapter<GeoSmartDevice, GeofenceDevice> {

    override fun convert(input: GeoSmartDevice): GeofenceDevice {
        // The device uuid becomes the geofence id, and xid is always null for these devices.
        return GeofenceDevice(
            id = GeofenceDeviceId(input.uuid),
            deviceName = input.name,
            xid = null,
        )
    }
}
