/*
 * Loads the geofence's name for the enable screen and turns the state chosen there into a
 * ChangeGeofencesEnabledAction. The base presenter starts from the initial action's isEnabled
 * value, or from null when there is no initial action.
 */
package com.lansalor.routines.ui.automations.action.enable.geofence

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.interactor.GetGeofenceInteractor
import com.lansalor.routines.ui.automations.action.enable.CommonEnableActionPresenter

class EnableGeofenceActionPresenter(
    private val geofenceId: GeofenceId,
    override val initialAction: ChangeGeofencesEnabledAction?,
    private val getGeofenceInteractor: GetGeofenceInteractor,
) : CommonEnableActionPresenter(initialAction?.isEnabled) {
    override suspend fun loadAutomationName(): String {
        return getGeofenceInteractor.invoke(geofenceId).name
    }

    /**
     * Stays null until the base presenter holds a current state. After that it pairs the state
     * with this presenter's geofence id, not with the initial action's id.
     */
    override val action: Action? get() =
        currentEnabledState?.let { state -> ChangeGeofencesEnabledAction(geofenceId, state) }
}
