/*
 * Siren sound patterns, whose names are the "pattern" values sent and parsed.
 */
package com.lansalor.devices.siren

enum class Pattern {
    alert, alarm
}
