/*
 * SensorProfileOptionAdapter matches JSON strings against these constant names case-sensitively.
 */
package com.lansalor.devices.capabilities.sensor

enum class SensorProfileOption {
    motion,
    alarm,
    audio,
    temperature,
    light,
    accelerometer,
    tamper,
    water,
    contact
}
