/*
 * Drives the property info view for one location id. bind creates the router, registers the
 * presenter as click listener and launches two coroutines. One collects property info and pushes
 * each emission to the view with a matching button state. The other sets the toolbar subtitle
 * once, from the cached location if there is one. A click opens the edit dialog through the
 * router, which unbind clears.
 */
package com.lansalor.app.settings.emergencyresponse.location.propertyinfo

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.GetPropertyInfoInteractor
import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo

import kotlinx.coroutines.launch

class PropertyInfoPresenter(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val locationId: String
) : PropertyInfoContract.Presenter() {

    private var router: PropertyInfoRouter? = null

    override fun bind(view: PropertyInfoContract.View) {
        super.bind(view)

        router = view.createRouter()
        view.setActionListener(this)

        presenterScope.launch {
            GetPropertyInfoInteractor(emergencyLocationsRepository, locationId)()
                .collect {
                    setPropertyInfo(it)
                }
        }

        presenterScope.launch {
            GetEmergencyLocationFromCacheInteractor(emergencyLocationsRepository)(locationId)
                ?.let { location ->
                    view.setToolbarSubtitle(location.name)
                }
        }
    }

    override fun unbind() {
        super.unbind()
        router = null
    }

    override fun onActionButtonClick() {
        // Does nothing after unbind, because router is null then.
        router?.toLocationEditSettings(locationId)
    }

    private fun setPropertyInfo(propertyInfo: PropertyInfo?) {
        view?.setPropertyInfo(propertyInfo)
        // Info with a non-blank code or note gives EDIT; null or all-blank info gives ADD.
        view?.setActionButtonState(
            if (propertyInfo.isConfigured()) PropertyInfoContract.ActionButtonState.EDIT else PropertyInfoContract.ActionButtonState.ADD
        )
    }
}
