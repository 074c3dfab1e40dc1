/*
 * How an access sensor is configured; SensorProfileAdapter falls back to Unknown whenever it
 * resolves no other value.
 */
package com.lansalor.devices.sensors

enum class SensorAccessConfiguration {
    Door,
    Window,
    Garage,
    Unknown
}
