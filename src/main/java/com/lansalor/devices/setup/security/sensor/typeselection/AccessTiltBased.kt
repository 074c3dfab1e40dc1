package com.lansalor.devices.setup.security.sensor.typeselection

/**
 * A [ProfileType] indicating that the device is a type of Access Tilt
 */
interface AccessTiltBased : ProfileType
