package com.lansalor.routines.data.modes.active.remote

/**
 * Exception sensors per mode: device id to exception state. A mode with none may be null.
 */
class Devices(
    val armAway: Map<String, String>?,
    val armHome: Map<String, String>?,
    val standby: Map<String, String>?
)
