/*
 * Contract for any type that exposes its current SolarState.
 */
package com.lansalor.devices.state

interface SolarStateful {
    val solarState: SolarState
}
