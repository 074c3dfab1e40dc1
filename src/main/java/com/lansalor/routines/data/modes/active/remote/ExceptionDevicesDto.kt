/*
 * Wire shape of the exception sensors payload, where the sensors block itself may be missing.
 */
package com.lansalor.routines.data.modes.active.remote

class ExceptionDevicesDto(
    val exceptionSensors: Devices?
)
