/*
 * Shared contract for geofence-saving use cases; invoking returns the saved geofence or null.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.Geofence

interface BaseSaveGeofenceInteractor {
    suspend operator fun invoke(): Geofence?
}
