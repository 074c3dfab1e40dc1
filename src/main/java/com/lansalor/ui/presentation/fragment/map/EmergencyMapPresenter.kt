/*
 * Chooses what the emergency map screen shows. bind registers the presenter as the view's
 * listener, and onMapReady then emits Visible when the MapInfo has a location name and both
 * coordinates, or loads the emergency-response state on the IO dispatcher and emits Invisible.
 */
package com.lansalor.ui.presentation.fragment.map

import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.servicesfactories.geo.map.HasServicesForConfigurationMapInteractor
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.ui.presentation.model.MapInfo
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmergencyMapPresenter @AssistedInject constructor(
    @Assisted(MAP_INFO_KEY) private val mapInfo: MapInfo,
    private val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor,
    private val hasServicesForConfigurationMapInteractor: HasServicesForConfigurationMapInteractor
) : BasePresenter<EmergencyMapView>(),
    EmergencyMapView.ActionListener {

    override fun bind(view: EmergencyMapView) {
        super.bind(view)

        view.setActionListener(this)
        // When the check returns true, the view is expected to call onMapReady through the
        // listener; when it is false, bind calls onMapReady directly.
        if (!hasServicesForConfigurationMapInteractor()) {
            onMapReady()
        }
    }

    override fun onMapReady() {
        if (isLocationAvailable()) {
            view?.setMapState(
                MapState.Visible(
                    mapInfo,
                    hasServicesForConfigurationMapInteractor()
                )
            )
        } else {
            // The view is read again after the IO call returns, so a view unbound by then receives
            // no state.
            getPresenterScope().launch {
                val emergencyResponseState = withContext(Dispatchers.IO) {
                    getEmergencyResponseStateInteractor()
                }

                view?.setMapState(MapState.Invisible(emergencyResponseState))
            }
        }
    }

    private fun isLocationAvailable(): Boolean {
        // One missing field is enough, e.g. lat null with lng set, to send onMapReady to the
        // Invisible branch.
        return mapInfo.locationName != null && mapInfo.lat != null && mapInfo.lng != null
    }

    companion object {
        private const val MAP_INFO_KEY = "mapInfo"
    }

    @AssistedFactory
    interface EmergencyMapPresenterFactory {
        fun create(@Assisted(MAP_INFO_KEY) mapInfo: MapInfo): EmergencyMapPresenter
    }
}
