/*
 * Turns each navigation request from the geofence edit screen into a call to
 * NavController.navigate, building the arguments through EditGeofenceFragmentDirections. The
 * router holds no state besides the controller, so its methods can be called in any order.
 */
package com.lansalor.routines.ui.geofencing.edit

import androidx.navigation.NavController
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.automations.action.selectautomation.SourceAddingAction
import com.lansalor.routines.ui.device.action.actiontype.ActionSettingsMode
import com.lansalor.routines.ui.schedule.edit.ModeTypeListWrapper

/**
 * Responsible for navigating from the Geofence Edit screen to other screens
 *
 * @param navController The NavController that will perform the navigation
 */
class EditGeofenceRouter(
    private val navController: NavController
) : EditGeofenceContract.Router {

    override fun toEditModeTypes(currentModeTypes: List<ModeType>) {
        // The raw list is wrapped because the directions factory accepts only a
        // ModeTypeListWrapper.
        val action = EditGeofenceFragmentDirections.actionEditModeTypes(
            ModeTypeListWrapper(currentModeTypes))
        navController.navigate(action)
    }

    override fun toAddAction(deviceActions: List<DeviceAction>) {
        // Adding and editing share the addAction destination; here the existing device actions are
        // passed and the action itself is null.
        val action = EditGeofenceFragmentDirections.addAction(ActionSettingsMode.GEOFENCES,
            null, DeviceActionsWrapper(deviceActions), SourceAddingAction.Geofence)
        navController.navigate(action)
    }

    override fun toEditAction(action: Action) {
        // Mirror of toAddAction: the action being edited is passed and the device-actions wrapper
        // is null, with the same GEOFENCES mode and Geofence source.
        val navAction = EditGeofenceFragmentDirections.addAction(
            ActionSettingsMode.GEOFENCES,
            action,
            null,
            SourceAddingAction.Geofence)
        navController.navigate(navAction)
    }

    override fun toEditEventType(eventType: GeofenceEventType) {
        val action = EditGeofenceFragmentDirections.actionEditType(eventType)
        navController.navigate(action)
    }

    override fun toEditLocation(location: Location) {
        val action = EditGeofenceFragmentDirections.actionEditGeofence(location)
        navController.navigate(action)
    }
}
