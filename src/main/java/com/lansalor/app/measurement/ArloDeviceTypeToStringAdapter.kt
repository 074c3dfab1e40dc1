/*
 * Turns each DEVICE_TYPE constant into a fixed text label, so code that takes an Adapter from
 * device type to String can record device kinds.
 */
package com.lansalor.app.measurement

import com.lansalor.base.function.Adapter
import com.lansalor.devices.enums.DEVICE_TYPE

class ArloDeviceTypeToStringAdapter : Adapter<DEVICE_TYPE, String> {

    override fun convert(deviceType: DEVICE_TYPE): String {
        // The when is used as a value with no else branch, so it must cover every DEVICE_TYPE
        // constant; a new constant will not compile until it gets a branch here. Each label is
        // spelled exactly like its constant, including case, as in VideoFloodlight to
        // "VideoFloodlight".
        return when(deviceType){
            DEVICE_TYPE.basestation -> "basestation"
            DEVICE_TYPE.camera -> "camera"
            DEVICE_TYPE.router -> "router"
            DEVICE_TYPE.arloq -> "arloq"
            DEVICE_TYPE.arloqs -> "arloqs"
            DEVICE_TYPE.sparrow -> "sparrow"
            DEVICE_TYPE.lteCamera -> "lteCamera"
            DEVICE_TYPE.arlobridge -> "arlobridge"
            DEVICE_TYPE.routerM1 -> "routerM1"
            DEVICE_TYPE.siren -> "siren"
            DEVICE_TYPE.lights -> "lights"
            DEVICE_TYPE.light -> "light"
            DEVICE_TYPE.orbi -> "orbi"
            DEVICE_TYPE.doorbell -> "doorbell"
            DEVICE_TYPE.chime -> "chime"
            DEVICE_TYPE.VideoFloodlight -> "VideoFloodlight"
            DEVICE_TYPE.hub -> "hub"
            DEVICE_TYPE.sensors -> "sensors"
            DEVICE_TYPE.securitySiren -> "securitySiren"
            DEVICE_TYPE.keypad -> "keypad"
        }
    }
}
