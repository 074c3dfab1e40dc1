/*
 * Loads all emergency locations for the list view and routes taps to a location's settings screen.
 * On bind it creates the router, installs the click listener and shows loading. It then fetches in
 * the presenter scope and delivers the results on the main dispatcher. Unbind clears the router,
 * so late clicks do nothing.
 */
package com.lansalor.app.settings.emergencyresponse.list

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsEmergencyResponseLocationListPresenter(
    private val repository: EmergencyLocationsRepository,
    private val userLocationId: String
) : SettingsPresenter<SettingsEmergencyResponseLocationListView>() {

    private var router: SettingsEmergencyResponseLocationListRouter? = null

    override fun bind(view: SettingsEmergencyResponseLocationListView) {
        super.bind(view)

        router = view.createRouter()

        view.setOnLocationClickListener { location ->
            router?.toEmergencyLocationSettings(location.id, userLocationId)
        }

        view.startLoading()

        getPresenterScope().launch {
            val locations = repository.getAll()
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
