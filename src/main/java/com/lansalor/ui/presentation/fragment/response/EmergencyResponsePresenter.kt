package com.lansalor.ui.presentation.fragment.response

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import javax.inject.Inject

class EmergencyResponsePresenter @Inject constructor(
    private val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor
) : BasePresenter<EmergencyResponseView>(), EmergencyResponseView.ActionListener {

    override fun bind(view: EmergencyResponseView) {
        super.bind(view)
        view.setActionListener(this)
    }

    /**
     * Opens the map of the selected location from the cache. Without a cached location the map
     * still opens, with no name and no coordinates.
     */
    fun startMapScreen() {
        val location = getCurrentSelectedUserLocationFromCacheInteractor()
        val latLng = location?.getLatLng()
        view?.startMapScreen(location?.locationName, latLng?.lat, latLng?.lng)
    }
}
