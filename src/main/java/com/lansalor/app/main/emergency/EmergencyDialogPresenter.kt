/*
 * Drives EmergencyDialog's toolbar. On bind it sets the location switch's visibility and the title
 * from the cached selected location, and registers itself for switch clicks. It then collects the
 * selected-location id flow in presenterScope and, on each emission, refreshes the title and
 * collapses the switcher; a click expands it.
 */
package com.lansalor.app.main.emergency

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.launch

class EmergencyDialogPresenter(
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
) : BasePresenter<EmergencyDialogView>(), EmergencyDialogView.LocationSwitchListener {

    /**
     * Recomputed on every read by running a new interactor over both repositories, so each title
     * reflects the cache at that moment.
     */
    private val userLocation: UserLocation?
        get() = GetCurrentSelectedUserLocationFromCacheInteractor(
            currentSelectedLocationIdRepository,
            userLocationsRepository
        )()

    override fun bind(view: EmergencyDialogView) {
        super.bind(view)
        view.apply {
            setLocationSwitchVisible(UserLocationsStateUtils.isLocationsEnabled)
            setTitle(userLocation)
            setLocationSwitchListener(this@EmergencyDialogPresenter)
        }
        presenterScope.launch {
            currentSelectedLocationIdRepository.getCurrentSelectedLocationId().collect {
                updateToolbarContent()
            }
        }
    }

    override fun onLocationSwitchClick() {
        view?.setLocationSwitcdherVisible(true)
    }

    private fun updateToolbarContent() {
        view?.apply {
            setTitle(userLocation)
            setLocationSwitcdherVisible(false)
        }
    }
}
