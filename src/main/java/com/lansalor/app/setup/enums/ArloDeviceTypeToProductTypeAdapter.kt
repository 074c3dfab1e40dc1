/*
 * Maps a device type onto a setup product type and folds several device types onto one product:
 * arloq and arloqs both give arloq, lights and light both give lights, and lteCamera gives go. Any
 * type not listed falls through the else branch to ProductType.cameras, so a newly added
 * DEVICE_TYPE lands there unless a case is written for it.
 */
package com.lansalor.app.setup.enums

import com.lansalor.base.function.Adapter
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.enums.ProductType

class ArloDeviceTypeToProductTypeAdapter : Adapter<DEVICE_TYPE, ProductType> {

    override fun convert(deviceType: DEVICE_TYPE): ProductType = when (deviceType) {
        DEVICE_TYPE.basestation -> ProductType.basestation
        DEVICE_TYPE.arloq -> ProductType.arloq
        DEVICE_TYPE.arloqs -> ProductType.arloq
        DEVICE_TYPE.sparrow -> ProductType.sparrow
        DEVICE_TYPE.lteCamera -> ProductType.go
        DEVICE_TYPE.arlobridge -> ProductType.bridge
        DEVICE_TYPE.routerM1 -> ProductType.routerM1
        DEVICE_TYPE.lights -> ProductType.lights
        DEVICE_TYPE.light -> ProductType.lights
        DEVICE_TYPE.orbi -> ProductType.routerOrbi
        DEVICE_TYPE.doorbell -> ProductType.doorbell
        DEVICE_TYPE.chime -> ProductType.chime
        DEVICE_TYPE.VideoFloodlight -> ProductType.VideoFloodlight
        else -> ProductType.cameras
    }
}
