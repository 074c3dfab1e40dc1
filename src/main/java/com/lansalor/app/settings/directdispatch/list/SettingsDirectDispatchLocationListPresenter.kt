/*
 * Loads all emergency locations and hands them to the view. bind creates the router and registers
 * a tap callback that opens the tapped location's settings with userLocationId. It then shows
 * loading and fetches from the repository in presenterScope. The view is updated on the main
 * dispatcher.
 */
package com.lansalor.app.settings.directdispatch.list

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsDirectDispatchLocationListPresenter(
    private val repository: EmergencyLocationsRepository,
    private val userLocationId: String
) : SettingsPresenter<SettingsDirectDispatchLocationListView>() {
    private var router: SettingsDirectDispatchLocationListRouter? = null

    override fun bind(view: SettingsDirectDispatchLocationListView) {
        super.bind(view)

        router = view.createRouter()
        // The router is read at tap time, so a tap after unbind, when router is null, navigates
        // nowhere.
        view.setOnLocationClickListener { router?.toEmergencyLocationSettings(it.id, userLocationId) }

        view.startLoading()
        presenterScope.launch {
            val locations = repository.getAll()

            // The fetch result is delivered and loading is stopped together on Main.
            withContext(Dispatchers.Main) {
                view.setLocations(locations)
                view.stopLoading()
            }
        }
    }

    override fun unbind() {
        super.unbind()

        router = null
    }
}
