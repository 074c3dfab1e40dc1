/*
 * Lets the user pick the event type of a geofence and returns the choice to the view when editing
 * is done. Each time the view becomes visible or the type changes, it reloads the geofence devices
 * for the current location and redraws the screen with the selected type. It also enables saving
 * only when the selected type is valid. The presenter registers itself as the view's action
 * listener in bind and removes itself in unbind.
 */
package com.lansalor.routines.ui.geofencing.edit.type

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.interactor.GetLocationGeofenceDevicesInteractor

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.launch

class EditGeofenceTypePresenter @AssistedInject constructor(
    @Assisted(GEOFENCE_EVENT_TYPE_KEY) eventType: GeofenceEventType,
    private val getGeofenceDevicesInteractor: GetLocationGeofenceDevicesInteractor,
    private val getCurrentLocationIdInteractor: GetCurrentLocationIdInteractor
) : EditGeofenceTypeContract.Presenter(), EditGeofenceTypeContract.ActionListener {

    /**
     * Starts as the injected type and is replaced on every onTypeChanged call; onEditDone returns
     * whatever it holds at that moment.
     */
    private var currentEventType: GeofenceEventType = eventType

    companion object {
        private const val GEOFENCE_EVENT_TYPE_KEY = "geofence_event_type_key"
    }

    @AssistedFactory
    interface EditGeofenceTypePresenterFactory {
        fun create(
            @Assisted(GEOFENCE_EVENT_TYPE_KEY) eventType: GeofenceEventType
        ): EditGeofenceTypePresenter
    }

    override fun bind(view: EditGeofenceTypeContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        // Detaches the listener first, so it happens before the base class finishes unbinding, the
        // reverse of the order used in bind.
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
    }

    override fun onEditDone() {
        view?.setResult(currentEventType)
    }

    override fun onTypeChanged(geofenceEventType: GeofenceEventType) {
        currentEventType = geofenceEventType

        updateView()
        updateSaveActionAvailability()
    }

    private fun updateSaveActionAvailability() {
        // AnyoneArrives and EveryoneLeaves are always valid, while Arrive and Leave need at least
        // one device; for example, Arrive with an empty device list disables save.
        val enableSaveAction = when(currentEventType) {
            GeofenceEventType.AnyoneArrives, GeofenceEventType.EveryoneLeaves -> true
            is GeofenceEventType.Arrive -> (currentEventType as GeofenceEventType.Arrive).devices.isNotEmpty()
            is GeofenceEventType.Leave -> (currentEventType as GeofenceEventType.Leave).devices.isNotEmpty()
        }

        view?.setSaveActionEnabled(enableSaveAction)
    }

    private fun updateView() {
        view?.startLoading()

        // The view is re-read after the suspend call because it may have been unbound while
        // loading.
        presenterScope.launch {
            runCatching {
                getGeofenceDevicesInteractor(getCurrentLocationIdInteractor())
            }.onSuccess {
                view?.setGeofenceData(currentEventType, it)
            }.onFailure { e ->
                view?.displayError(e.message ?: e.toString())
                ArloLog.e(TAG, "Can't get Smart Devices for location", e)

                // A failed load still draws the selected type, with no devices, so the screen
                // keeps showing the choice; stopLoading below runs after both success and failure.
                view?.setGeofenceData(currentEventType, emptyList())
            }

            view?.stopLoading()
        }
    }

    override fun onGeofenceDevicesEdit() {
        view?.router?.toGeofenceDevicesManagement()
    }
}
