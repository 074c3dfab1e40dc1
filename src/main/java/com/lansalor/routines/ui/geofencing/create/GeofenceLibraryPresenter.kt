/*
 * Holds a geofence draft for the library screen and shows it, together with the available modes,
 * in the bound view. Modes are loaded once in a coroutine when the presenter is created, and later
 * redraws reuse that cached list. Picking a template, adding an action or deleting an action sends
 * a geofence to the router's edit screen. Changing the event type only replaces the draft and
 * redraws it.
 */
package com.lansalor.routines.ui.geofencing.create

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.ui.automations.action.interactor.AddActionInteractor
import com.lansalor.routines.ui.automations.action.interactor.DeleteActionInteractor
import com.lansalor.routines.ui.geofencing.factory.DefaultGeofenceFactory
import com.lansalor.routines.ui.geofencing.factory.GeofenceTemplateFactory
import kotlinx.coroutines.launch

class GeofenceLibraryPresenter(
    private val modesRepository: ModesRepository,
    private val getReplaceableDeviceActionTypesInteractor: GetReplaceableDeviceActionTypesInteractor
) : GeofenceLibraryContract.Presenter() {

    /**
     * Starts as the default factory's geofence. Each later change assigns a copy instead of
     * mutating the old value.
     */
    private var currentGeofence: Geofence = DefaultGeofenceFactory().create()

    private var modes: List<Mode> = emptyList()

    init {
        // If no view is bound when loading ends, updateView does nothing, and onViewVisible draws
        // the cached modes later.
        presenterScope.launch {
            modes = getModes()
            updateView()
        }
    }

    override fun bind(view: GeofenceLibraryContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        // The listener is cleared before super.unbind, while the view reference is still
        // reachable.
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
    }

    private fun updateView() {
        view?.setGeofenceData(currentGeofence, modes)
    }

    // Falls back to an empty list when loading the modes fails.
    private suspend fun getModes(): List<Mode> {
        return try {
            GetModesInteractor(modesRepository).invoke()
        } catch (throwable: Throwable) {
            ArloLog.w(TAG, "Getting modes failed: ${throwable.message}", throwable)
            emptyList()
        }
    }

    override fun onGeofenceTemplateSelected(modeType: ModeType) {
        // The template geofence goes straight to the edit screen and is not stored in
        // currentGeofence here.
        editGeofence(GeofenceTemplateFactory(modeType).create())
    }

    override fun onAddAction() {
        view?.router?.toAddAction()
    }

    override fun onEditGeofenceType() {
        view?.router?.toEditEventType(currentGeofence.type)
    }

    override fun onActionAdded(newAction: Action) {
        presenterScope.launch {
            // The draft is reassigned only after the interactor returns, so editGeofence receives
            // the merged action list.
            currentGeofence = currentGeofence.copy(
                actions = AddActionInteractor(
                    newAction,
                    currentGeofence.actions,
                    getReplaceableDeviceActionTypesInteractor
                ).invoke()
            )
            editGeofence(currentGeofence)
        }
    }

    override fun onActionDeleted(action: Action) {
        presenterScope.launch {
            currentGeofence = currentGeofence.copy(
                actions = DeleteActionInteractor(
                    action,
                    currentGeofence.actions,
                ).invoke()
            )
            editGeofence(currentGeofence)
        }
    }

    override fun onGeofenceTypeChanged(geofenceType: GeofenceEventType) {
        // Unlike the action changes, this stays on the current screen and only redraws the view.
        currentGeofence = currentGeofence.copy(type = geofenceType)
        updateView()
    }

    private fun editGeofence(geofence: Geofence) {
        view?.router?.toEditGeofence(geofence)
    }
}
