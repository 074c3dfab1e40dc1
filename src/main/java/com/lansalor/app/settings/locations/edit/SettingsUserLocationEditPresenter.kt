/*
 * Drives the screen for editing one saved user location's name, icon and address. On bind it loads
 * the location from cache, aligns its country code with the localized address metadata, and keeps
 * `location` as the baseline and `locationToEdit` as the working copy. Each view callback rebuilds
 * the working copy through changeAddressData, then changeLocationData, then
 * changeConfirmationEnabled, which toggles the save action. Street-address typing runs debounced
 * place predictions through startNewTask, which cancels the previous task, and choosing a
 * prediction fills the address from place details. Callbacks read the lateinit fields, so they
 * assume bind has finished loading; saving updates the location and may then refresh emergency
 * locations.
 */
package com.lansalor.app.settings.locations.edit

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.utils.localization.address.GetLocalizedAddressMetadataInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.State
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor
import com.lansalor.locations.domain.UpdateUserLocationInteractor
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.logger.ArloLog
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsUserLocationEditPresenter(
    private val repository: UserLocationsRepository,
    private val locationId: String,
    private val getLocalizedAddressMetadataInteractor: GetLocalizedAddressMetadataInteractor,
    private val smartModel: ArloSmartModel?,
    private val getStatesModeInteractor: GetStatesModeByCountryCodeInteractor,
    private val getPlaceDetailsInteractor: GetPlaceDetailsInteractor,
    private val getPlacePredictionsInteractor: GetPlacePredictionsInteractor,
    private val refreshEmergencyLocationsInteractor: RefreshEmergencyLocationsInteractor,
) : BasePresenter<SettingsUserLocationEditVew>(), SettingsUserLocationEditVew.ActionListener {

    /**
     * Baseline after the country code has been aligned. Edits are compared against it both to
     * enable saving and to decide whether an address change needs confirmation.
     */
    private lateinit var location: UserLocation
    private lateinit var locationToEdit: UserLocation
    /**
     * Maps prediction text shown to the user to its place id. Lookups use the exact text, so only
     * a string identical to a suggestion counts as a selection.
     */
    private var placePredictions: Map<String, String> = emptyMap()

    override fun bind(view: SettingsUserLocationEditVew) {
        super.bind(view)
        view.setActionListener(this)
        presenterScope.launch {
            try {
                view.showProgress()
                val metadata = getLocalizedAddressMetadataInteractor.invoke().apply {
                    view.setLocalizedAddressMetadata(this)
                }
                var locationById = GetUserLocationByIdFromCacheInteractor(
                    userLocationsRepository = repository
                ).invoke(locationId) ?: throw IllegalArgumentException("Could not find user location with id $locationId")
                // When the cached address differs from the metadata country, only the country code
                // is replaced. A null address stays null because the copy is made through a safe
                // call.
                if (locationById.address?.countryCode != metadata.countryCode) {
                    locationById = locationById.copy(
                        address = locationById.address?.copy(countryCode = metadata.countryCode)
                    )
                }
                location = locationById
                // Both copies start equal, so the save action stays disabled until something
                // actually changes.
                locationToEdit = location.copy()
                val statesMode: UserSelectableStatesMode = getStatesModeInteractor.execute(location.address?.countryCode?.let { CountryCode(it) })
                view.setLocationData(location, statesMode)
            } catch (error: Throwable) {
                ArloLog.e(TAG, "Failed to get location with current states mode", error)
                view.finish()
            }
            view.hideProgress()
        }
    }

    override fun onIconSelected(iconId: String) {
        changeLocationData(locationIcon = iconId)
    }

    override fun onLocationNameChanged(name: String) {
        changeLocationData(locationName = name)
        // The warning shows only at exactly 30 characters: a 30-character name shows it, and 29
        // characters hides it again.
        view?.setLocationNameWarningVisibility(name.length == LOCATION_MAX_NAME_LENGTH)
    }

    override fun onStreetAddress1Changed(address: String) {
        if (address == locationToEdit.address?.addressLine1) {
            placePredictions = emptyMap()
            view?.showAddressPredictions(placePredictions.keys.toList())
            return
        }
        changeAddressData(addressLine1 = address)
        // Typed text that exactly matches a suggestion is treated as picking it. Any other text
        // starts a new debounced prediction request.
        placePredictions[address]?.let { placeId ->
            updateAddressWithSelectedPrediction(placeId)
        } ?: fetchPlacePredictions(address)
    }

    private fun fetchPlacePredictions(address: String) {
        // Each call cancels the previous task, so during fast typing only the text left unchanged
        // for 300 ms is queried.
        startNewTask(delayMillis = ADDRESS_PREDICTION_UPDATE_DELAY_MILLIS) {
            placePredictions = getPlacePredictionsInteractor.invoke(address)
            view?.showAddressPredictions(placePredictions.keys.toList())
        }
    }

    private fun updateAddressWithSelectedPrediction(placeId: String) {
        startNewTask {
            val placeDetails = getPlaceDetailsInteractor.invoke(placeId)
            // The state name is matched case-insensitively to its code. In manual-entry mode, or
            // when no state matches, state becomes null and is stored as an empty string.
            val statesMode = getStatesModeInteractor.execute(CountryCode(placeDetails.countryCode))
            changeAddressData(
                addressLine1 = placeDetails.streetAddress1,
                addressLine2 = placeDetails.streetAddress2,
                countryCode = placeDetails.countryCode,
                state = statesMode.findStateByName(placeDetails.state)?.code?.code,
                city = placeDetails.city,
                zip = placeDetails.zip,
            )
            locationToEdit.address?.let {
                view?.updateAddressViews(it, statesMode)
            }
        }
    }

    private fun UserSelectableStatesMode.findStateByName(name: String): State? {
        return when (this) {
            is UserSelectableStatesMode.ManualEntry -> null
            is UserSelectableStatesMode.SelectionList ->
                states.firstOrNull { it.name.equals(name, true) }
        }
    }

    override fun onStreetAddress2Changed(address: String) {
        changeAddressData(addressLine2 = address)
    }

    override fun onCityChanged(city: String) {
        changeAddressData(city = city)
    }

    override fun onZipCodeChanged(zip: String) {
        changeAddressData(zip = zip)
    }

    override fun onStateChanged(state: String) {
        changeAddressData(state = state)
    }

    override fun onProcessUpdateSelected() {
        // Only an address change asks the user to confirm; a change to the name or icon alone
        // saves straight away.
        val notifyUserOfAddressChange = locationToEdit.address != location.address
        if (notifyUserOfAddressChange) {
            view?.showConfirmChangesMessage { updateUserLocation() }
        } else {
            updateUserLocation()
        }

    }

    private fun updateUserLocation() {
        presenterScope.launch {
            try {
                view?.showProgress()
                val interactor = locationToEdit.let {
                    UpdateUserLocationInteractor(
                        repository,
                        it.locationId,
                        it.locationName,
                        it.locationIcon,
                        it.propertyType,
                        it.address,
                        it.e911LocationId,
                        it.timeZone,
                    )
                }
                interactor.invoke()

                // This runs only after the update succeeds. If it throws, the catch shows the
                // error and the screen stays open even though the update was already applied.
                refreshEmergencyLocations()
                view?.finish()
            } catch (error: Throwable) {
                ArloLog.e(TAG, "", error)
                view?.displayOperationFailedError()
            }
            // Runs after either finish or the error display, so the progress indicator is always
            // dismissed.
            view?.hideProgress()
        }
    }

    /**
     * Defaults read the current working values, so callers pass only the fields that changed.
     * Nulls become empty strings, so editing any field of a null address produces an address whose
     * other fields are all empty.
     */
    private fun changeAddressData(
        addressLine1: String? = locationToEdit.address?.addressLine1,
        addressLine2: String? = locationToEdit.address?.addressLine2,
        countryCode: String? = locationToEdit.address?.countryCode,
        state: String? = locationToEdit.address?.state,
        city: String? = locationToEdit.address?.city,
        zip: String? = locationToEdit.address?.zip
    ) {
        val address = Address(
            addressLine1.orEmpty(),
            addressLine2.orEmpty(),
            countryCode.orEmpty(),
            state.orEmpty(),
            city.orEmpty(),
            zip.orEmpty()
        )

        // Identical input leaves the working copy untouched and does not re-evaluate the save
        // state.
        if (address != locationToEdit.address) {
            changeLocationData(address = address)
        }
    }

    private fun changeLocationData(
        locationName: String = locationToEdit.locationName,
        locationIcon: String = locationToEdit.locationIcon,
        address: Address? = locationToEdit.address
    ) {
        val newLocationToEdit = locationToEdit.copy(
            locationName = locationName,
            address = address,
            locationIcon = locationIcon
        )

        // Only a real change updates the working copy and recomputes whether saving is allowed.
        if (newLocationToEdit != locationToEdit) {
            locationToEdit = newLocationToEdit
            changeConfirmationEnabled()
        }
    }

    private fun changeConfirmationEnabled() {
        // Requires a difference from the baseline plus a non-blank name and icon. For example,
        // typing a name and then restoring the original disables saving again.
        val enableNext = locationToEdit != location &&
                locationToEdit.locationName.isNotBlank() &&
                locationToEdit.locationIcon.isNotBlank()
        view?.setReadyToUpdate(enableNext)
    }

    private var activeTask: Job? = null

    // Cancels the running task, if any, and starts the given one after the optional delay.
    private fun startNewTask(delayMillis: Long? = null, function: suspend () -> Unit) {
        activeTask?.let {
            if (it.isActive) it.cancel()
        }
        // The delay sits outside the try, so cancellation while waiting ends quietly. Cancellation
        // or failure inside the function is caught and only logged.
        activeTask = presenterScope.launch {
            delayMillis?.let { delay(it) }
            try {
                function.invoke()
            } catch (error: Throwable) {
                ArloLog.e(TAG, error.localizedMessage, error)
            }
        }
    }

    @Throws(EmergencyAccessTransactionException::class)
    private suspend fun refreshEmergencyLocations() {
        val userLocations = GetUserLocationsFromCacheInteractor(userLocationsRepository = repository).invoke()
        val allLocations = userLocations.ownedLocations + userLocations.sharedLocations
        // If any owned or shared location has the emergency response feature, a single refresh
        // runs. A null smartModel counts as disabled, so no refresh happens.
        allLocations.any { location ->
            (smartModel?.getLocationBasedGlobalFeatures(location.locationId)
                ?.contains(LocationBasedFeature.EMERGENCY_RESPONSE) == true)
        }.let { isEmergencyResponseEnabled ->
            if (isEmergencyResponseEnabled) {
                refreshEmergencyLocationsInteractor.invoke()
            }
        }
    }

    companion object {
        private const val LOCATION_MAX_NAME_LENGTH = 30
        private const val ADDRESS_PREDICTION_UPDATE_DELAY_MILLIS = 300L
    }
}
