/*
 * Loads one cached emergency location by id into the edit screen and sends its three edit actions
 * to separate setup pages. bind must run first: it creates the router and installs the click
 * listener. Each click passes the router a callback that forwards any update event from the opened
 * page back to the view. Whenever the view becomes visible, the location is reloaded in
 * presenterScope and applied on the main thread, or the screen is left if the cache no longer
 * holds it.
 */
package com.lansalor.app.settings.directdispatch.location.edit

import androidx.core.util.Consumer

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsDirectDispatchLocationEditPresenter(
    private val repository: EmergencyLocationsRepository,
    private val locationId: String,
) : SettingsPresenter<SettingsDirectDispatchLocationEditView>() {

    /**
     * Null before bind and after unbind, and every navigation call uses ?., so clicks in those
     * periods do nothing.
     */
    private var router: SettingsDirectDispatchLocationEditRouter? = null

    override fun bind(view: SettingsDirectDispatchLocationEditView) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(object : SettingsDirectDispatchLocationEditView.OnActionListener {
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

    override fun onViewVisible() {
        // Reloading on every visibility makes the screen show the current cached data each time it
        // appears.
        refreshView()
    }

    private fun refreshView() {
        view?.startLoading()
        presenterScope.launch {
            val location = GetEmergencyLocationFromCacheInteractor(repository, locationId).execute()
            withContext(Dispatchers.Main) {
                // Location no longer cached: leave the screen
                if (location == null) {
                    onBack()
                    return@withContext
                }
                view?.setLocation(location)
                view?.stopLoading()
            }
        }
    }

    private fun getCreateActivityResultCallback(): Consumer<EmergencyDataUpdatedEvent> {
        return Consumer { message -> view?.handleEvent(message) }
    }

    override fun unbind() {
        super.unbind()
        this.router = null
    }
}
