/*
 * A suspending wrapper that returns the geofences from the presenter's interactor and adds no
 * logic.
 */
package com.lansalor.routines.ui.modes.settings

import com.lansalor.routines.domain.geofences.Geofence

internal class GeofencesLoader(private val presenter: ModeSettingsPresenter) {
    suspend fun load(): List<Geofence> = presenter.getGeofeoncesInteractor()
}
