/*
 * Loads the cached emergency location for one location id and shows its contact phone on the
 * attached view. A load starts each time the view becomes visible, and callers can also start one
 * directly.
 */
package com.lansalor.settings.emergency.ui.phone

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.launch

internal class PhoneNumberPresenter(
    private val locationId: String,
    private val repository: EmergencyLocationsRepository
) : BasePresenter<PhoneNumberView>() {

    private var location: EmergencyLocation? = null

    override fun onViewVisible() {
        super.onViewVisible()
        onPhoneNumberNeedToBeUpdated()
    }

    /**
     * Each call launches a coroutine in the presenter scope that brackets the cache lookup with
     * start and stop loading calls. It keeps the result in the location field.
     */
    fun onPhoneNumberNeedToBeUpdated() {
        presenterScope.launch {
            view?.startLoading()
            val interactor = GetEmergencyLocationFromCacheInteractor(repository)
            location = interactor(locationId)
            view?.stopLoading()
            // When the location or its phone is null, no number is set, so the view keeps whatever
            // it showed before.
            location?.contactPhone?.let { view?.setPhoneNumber(it) }
        }
    }
}
