/*
 * Presenter that loads the user location by id from the cache, follows its e911LocationId to an
 * emergency location in E911LocationStorage, and pushes the name and emergency location to the
 * view. The edit action is forwarded to the router with the same location id.
 */
package com.lansalor.app.settings.locations.e911.select

import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor

import kotlinx.coroutines.launch

class SettingsUserLocationE911Presenter(
    private val locationId: String,
    private val emergencyLocationStorage: E911LocationStorage,
    private val repository: UserLocationsRepository
) : SettingsPresenter<SettingsUserLocationE911View>(),
    SettingsUserLocationE911View.OnActionListener {

    private var router: SettingsUserLocationE911Router? = null
    override fun bind(view: SettingsUserLocationE911View) {
        super.bind(view)
        view.apply {
            // Listener and router are set before the load starts, so the edit action is ready once
            // the row appears.
            setActionListener(this@SettingsUserLocationE911Presenter)
            router = createRouter()

            presenterScope.launch {
                // Each missing step (location, its emergency id, the stored emergency location)
                // throws IllegalStateException inside the coroutine, and the view is not updated.
                val userLocation =
                    GetUserLocationByIdFromCacheInteractor(repository).invoke(locationId)
                        ?: error("Could not find location with $locationId")
                val emergencyLocationId = userLocation.e911LocationId
                    ?: error(
                        "No emergency location id associated with user location ${userLocation.locationId}"
                    )
                val emergencyLocation =
                    emergencyLocationStorage.getEmergencyLocation(emergencyLocationId)
                        ?: error("Could not find emergency location with $emergencyLocationId")
                view.setLocationName(userLocation.locationName)
                view.setEmergencyLocation(emergencyLocation)
            }
        }
    }

    override fun onEditEmergencyLocationAction() {
        // After unbind the router is null, so a late tap does nothing.
        router?.toEditEmergencyLocationScreen(locationId)
    }

    override fun unbind() {
        getView()?.setActionListener(null)
        router = null
        super.unbind()
    }
}
