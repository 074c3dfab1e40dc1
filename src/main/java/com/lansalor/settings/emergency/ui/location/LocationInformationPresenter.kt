/*
 * Drives the location information screen for a single locationId. Each time the view becomes
 * visible, it loads that location from cache, keeps it, and hands it to the view along with
 * whether modification is allowed. The kept location is the starting point for saving notes and
 * for routing to name or address editing. Until a fetch has stored one, those actions do nothing.
 * Work runs in presenterScope coroutines, and view is nullable, so every view call is null-safe.
 */
package com.lansalor.settings.emergency.ui.location

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class LocationInformationPresenter @AssistedInject constructor(
    @Assisted private val locationId: String,
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
    private val updateEmergencyLocationInteractor: UpdateEmergencyLocationInteractor,
    private val isEmergencyLocationModificationAllowedInteractor:
    IsEmergencyLocationModificationAllowedInteractor
) : BasePresenter<LocationInformationView>(),
    LocationInformationView.ActionsListener {

    /**
     * Stays null until a fetch finds a cached entry. A later fetch that finds nothing leaves the
     * previous value in place.
     */
    private var emergencyLocation: EmergencyLocation? = null

    override fun bind(view: LocationInformationView) {
        super.bind(view)
        // Registers this presenter to receive name and address edit taps.
        view.setActionsListener(this)
    }

    override fun onViewVisible() {
        fetchLocation()
    }

    fun fetchLocation() {
        presenterScope.launch {
            view?.startLoading()
            getEmergencyLocationFromCacheInteractor(locationId)?.let {
                emergencyLocation = it
                view?.setData(it)
            } ?: ArloLog.d("LocationInformationPresenter", "Data is null")

            // Loading stops and the permission flag is applied whether or not a location was
            // found.
            view?.stopLoading()
            view?.setLocationModificationAllowed(isEmergencyLocationModificationAllowedInteractor())
        }
    }

    fun saveLocation(
        additionalNotes: String
    ) {
        emergencyLocation?.let {
            presenterScope.launch {
                view?.startLoading()
                try {
                    // Only the additional note changes. If propertyInfo is null, the location is
                    // sent as it was.
                    updateEmergencyLocationInteractor(
                        it.copy(
                            propertyInfo = it.propertyInfo?.copy(additionalNote = additionalNotes),
                        )
                    )
                } catch (e: Exception) {
                    // The error is logged and shown rather than rethrown, so stopLoading below
                    // still runs.
                    ArloLog.w(this@LocationInformationPresenter.TAG, "Error during location update", e)
                    view?.showLocationUpdateError()
                }
                view?.stopLoading()
            }
        }
    }

    override fun onNameEdit() {
        emergencyLocation?.let { view?.router?.toLocationNameEdit(it) }
    }

    override fun onAddressEdit() {
        emergencyLocation?.let { view?.router?.toLocationAddressEdit(it) }
    }

    @AssistedFactory
    interface LocationInformationPresenterFactory {
        fun create(locationId: String): LocationInformationPresenter
    }
}
