/*
 * Launches the emergency contacts, video verification and panic settings screens for a location
 * id.
 */
package com.lansalor.settings.emergency.routers

interface OutsideEmergencyRouter {

    fun launchEmergencyContacts(locationId: String)

    fun launchVideoVerification(locationId: String)

    fun launchPanicSettings(locationId: String)
}
