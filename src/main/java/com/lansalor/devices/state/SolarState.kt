/*
 * Three solar conditions: disconnected, charging, or connected but not charging.
 */
package com.lansalor.devices.state

enum class SolarState {
    SolarDisconnected,
    SolarCharging,
    SolarNotCharging
}
