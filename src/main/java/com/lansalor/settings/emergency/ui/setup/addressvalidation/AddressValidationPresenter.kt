/*
 * Loads the cached emergency location for one user location and gives the view an AddressStatus
 * that describes it. The id is fixed at construction through the assisted factory, while the
 * interactor and the adapter come from injection.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation

import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.settings.emergency.ui.setup.addressvalidation.model.AddressStatus
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class AddressValidationPresenter @AssistedInject constructor(
    @Assisted private val userLocationId: String,
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
    private val userLocationToAddressStatusAdapter: UserLocationToAddressStatusAdapter
) : AddressValidationContract.Presenter() {

    override fun onViewVisible() {
        // This runs again on every onViewVisible. If the view has detached by the time the work
        // finishes, the safe call skips setupView.
        presenterScope.launch {
            val emergencyLocation = getEmergencyLocationFromCacheInteractor.invoke(userLocationId)
            val addressStatus = userLocationToAddressStatusAdapter.convert(emergencyLocation)
            view?.setupView(addressStatus)
        }
    }

    @AssistedFactory
    interface AddressValidationPresenterFactory {
        fun create(@Assisted userLocationId: String): AddressValidationPresenter
    }
}
