/*
 * Callback contract for signalling that the set of geofences has changed.
 */
package com.lansalor.routines.data.geofences

interface GeofencesChangedNotifier {
    fun notifyGeofencesChanged()
}
