/*
 * Access sensor placements; constant names are title case, as valueOf lookups need.
 */
package com.lansalor.app.devices.sensors

enum class SensorAccessConfiguration {
    Door,
    Window,
    Garage,
    Unknown
}
