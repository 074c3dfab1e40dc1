/*
 * Siren states, whose names are the "sirenState" values sent and parsed.
 */
package com.lansalor.devices.siren

enum class SirenState {
    on, off
}
