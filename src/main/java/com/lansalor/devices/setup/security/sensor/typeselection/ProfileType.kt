package com.lansalor.devices.setup.security.sensor.typeselection

/**
 * A marker interface indicating a generic type of device
 */
interface ProfileType
