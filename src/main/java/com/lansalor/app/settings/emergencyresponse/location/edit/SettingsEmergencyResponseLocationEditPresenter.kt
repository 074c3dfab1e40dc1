/*
 * Shows one emergency location read from the cache and opens its location, member and pet edit
 * pages. bind() must run first: it gets the router from the view and wires the view's clicks to
 * it. Each page is opened with a callback that passes its result event back to the view. Each time
 * the view becomes visible, the location is read again and shown.
 */
package com.lansalor.app.settings.emergencyresponse.location.edit

import androidx.core.util.Consumer

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsEmergencyResponseLocationEditPresenter(
    private val repository: EmergencyLocationsRepository,
    private val locationId: String
) : SettingsPresenter<SettingsEmergencyResponseLocationEditView>() {

    /**
     * Set in bind() and cleared in unbind(). While it is null, the click handlers' safe calls open
     * nothing.
     */
    private var router: SettingsEmergencyResponseLocationEditRouter? = null

    override fun bind(view: SettingsEmergencyResponseLocationEditView) {
        super.bind(view)

        router = view.createRouter()

        view.setActionListener(object : SettingsEmergencyResponseLocationEditView.OnActionListener {
            override fun onLocationEditClick() {
                router?.toLocationEditSettings(locationId, getCreateActivityResultCallback())
            }

            override fun onMembersEditClick() {
                router?.toMemberSettings(locationId, getCreateActivityResultCallback())
            }

            override fun onPetsEditClick() {
                router?.toPetSettings(locationId, getCreateActivityResultCallback())
            }
        })
    }

    /**
     * Reloads on every visit, so changes made on an edit page show when the user returns here.
     */
    override fun onViewVisible() {
        refreshView()
    }

    private fun refreshView() {
        view?.startLoading()

        // The cache read runs in presenterScope, and all view calls are switched back to Main.
        presenterScope.launch {
            val emergencyLocation = GetEmergencyLocationFromCacheInteractor(repository).invoke(locationId)

            withContext(Dispatchers.Main) {
                // If there is no cached location for locationId, onBack() runs and stopLoading()
                // is not called on this path.
                if (emergencyLocation == null) {
                    onBack()
                } else {
                    view?.setToolbarSubtitle(emergencyLocation.name)
                    view?.setLocation(emergencyLocation)
                    view?.stopLoading()
                }
            }
        }
    }

    /**
     * A new consumer is made for each navigation. It reads view when the event arrives, so the
     * event is dropped if view is null then.
     */
    private fun getCreateActivityResultCallback(): Consumer<EmergencyDataUpdatedEvent> {
        return Consumer { event -> view?.handleEvent(event) }
    }

    override fun unbind() {
        super.unbind()

        router = null
    }
}
