/*
 * Runs the icon step, the last step of the location editor. On the first bind it fills the view
 * with the name, the icons and a starting selection. Icon clicks and input changes only toggle
 * whether Next is enabled. Next saves through the location interactors in a coroutine, then
 * refreshes emergency locations when needed. The router navigates only after saving succeeds.
 */
package com.lansalor.app.main.locations.editor.icon

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.main.locations.editor.address.Address
import com.lansalor.app.main.locations.editor.base.EditorPresenter
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.CreateUserLocationInteractor
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor
import com.lansalor.locations.domain.SetCurrentSelectedLocationIdInteractor
import com.lansalor.locations.domain.UpdateUserLocationInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch
import com.lansalor.locations.domain.model.Address as DomainAddress

/**
 * Last step of the location editor: the chosen icon completes the edit data, and Next creates the
 * location (account creation) or saves the edited one.
 */
class SelectIconPresenter(
    private val flowType: NavigationFlowType,
    private val locationsRepository: UserLocationsRepository,
    private val locationIdRepository: CurrentSelectedLocationIdRepository,
    private val servicePlanRepository: ServicePlanRepository,
    private val arloSmartModelProvider: ArloSmartModel?,
    private val editedLocation: LocationEditData,
    private val icons: List<Icon>,
    private val emergencyLocationsRefresher: RefreshEmergencyLocationsInteractor
) : EditorPresenter<String, SelectIconView>(editedLocation), SelectIconView.OnIconClickListener {

    /**
     * super.bind runs onFirstViewAttach on the first bind, so the icon listener is set only after
     * the initial selection is shown.
     */
    override fun bind(view: SelectIconView) {
        super.bind(view)
        view.onIconClickListener = this
    }

    /**
     * The icon listener is cleared before super.unbind, in the same order that EditorPresenter
     * clears its own listeners.
     */
    override fun unbind() {
        view?.onIconClickListener = null
        super.unbind()
    }

    override fun onFirstViewAttach() {
        view?.apply {
            setLocationName(editedLocation.name.orEmpty())
            setIcons(icons)
            // A new location starts with the first icon chosen.
            selectedIconId = editedLocation.iconId ?: icons.firstOrNull()?.id
            setDataValidated(selectedIconId != null)
            setContentVisible(true)
        }
    }

    override fun onIconClick() {
        // Validity follows the selection the view holds after the tap; a null selection disables
        // Next.
        view?.let { it.setDataValidated(it.selectedIconId != null) }
    }

    override fun onInputChanged(data: String?) {
        view?.setDataValidated(data != null)
    }

    /**
     * A null icon id does nothing: no loading starts and nothing is saved.
     */
    override fun onNextClick(data: String?) {
        val iconId = data ?: return
        view?.startLoading()
        presenterScope.launch {
            try {
                val locationId = editedLocation.id
                // No id means a new location is being created. An id means an existing location is
                // being edited, and its name, icon, address and time zone are sent.
                if (locationId == null) {
                    createLocation(iconId)
                } else {
                    UpdateUserLocationInteractor(
                        locationsRepository,
                        locationId,
                        editedLocation.name,
                        iconId,
                        null,
                        editedLocation.address?.toDomain(),
                        null,
                        editedLocation.timezone
                    ).invoke()
                }
                // Reached only after the save succeeded. Failures inside the refresh are swallowed
                // there, so they never reach the catch below.
                refreshEmergencyLocations()
                view?.stopLoading()
                // router is null once the presenter is unbound, so a save that ends after unbind
                // navigates nowhere.
                router?.next(iconId)
            } catch (error: Throwable) {
                // On any failure, loading stops and the user stays on this step. Nothing is
                // undone, so a created location remains if a later call in createLocation failed.
                ArloLog.e(TAG, "Error while saving the location", error)
                view?.stopLoading()
            }
        }
    }

    private suspend fun createLocation(iconId: String) {
        val location = CreateUserLocationInteractor(
            userLocationsRepository = locationsRepository,
            locationName = editedLocation.name.orEmpty(),
            locationIcon = iconId,
            address = editedLocation.address?.toDomain() ?: DomainAddress("", "", "", "", "", "")
        ).invoke()
        // Creation takes no time zone: it is set on the new location afterwards.
        editedLocation.timezone?.let { timezone ->
            UpdateUserLocationInteractor(
                locationsRepository, location.locationId, null, null, null, null, null, timezone
            ).invoke()
        }
        // The new location becomes the selected one, after its time zone was set.
        SetCurrentSelectedLocationIdInteractor(location.locationId, locationIdRepository).invoke()
        // A new location comes with its own plan.
        servicePlanRepository.refresh()
    }

    /**
     * Emergency locations are refreshed only if some location has EMERGENCY_RESPONSE; a failure
     * there is logged and does not undo the saved location.
     */
    private suspend fun refreshEmergencyLocations() {
        runCatching {
            val userLocations = GetUserLocationsFromCacheInteractor(userLocationsRepository = locationsRepository).invoke()
            // Both owned and shared locations are checked. With no ArloSmartModel, no location
            // counts as having the feature, so no refresh happens.
            val isEmergencyResponseEnabled = (userLocations.ownedLocations + userLocations.sharedLocations).any { location ->
                arloSmartModelProvider?.getLocationBasedGlobalFeatures(location.locationId)
                    ?.contains(LocationBasedFeature.EMERGENCY_RESPONSE) == true
            }
            if (isEmergencyResponseEnabled) {
                emergencyLocationsRefresher.invoke()
            }
        }.onFailure {
            ArloLog.w(TAG, "Error while refreshing emergency locations", it)
        }
    }

    /**
     * A null second street line is passed on as an empty string; the other fields map one to one.
     */
    private fun Address.toDomain() = DomainAddress(
        addressLine1 = streetAddress1,
        addressLine2 = streetAddress2.orEmpty(),
        countryCode = countryCode,
        state = state,
        city = city,
        zip = zipCode
    )
}
