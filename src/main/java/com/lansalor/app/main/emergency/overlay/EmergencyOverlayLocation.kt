/*
 * Plain value holder for a location's name, zip code and two address lines.
 */
package com.lansalor.app.main.emergency.overlay

data class EmergencyOverlayLocation(
    val locationName: String,
    val zipCode: String,
    val line1: String,
    val line2: String,
)
