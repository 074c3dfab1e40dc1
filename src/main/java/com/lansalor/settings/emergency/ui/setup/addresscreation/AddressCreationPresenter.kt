package com.lansalor.settings.emergency.ui.setup.addresscreation

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationAddressInteractor
import com.lansalor.emergencyaccess.domain.location.model.Address
import com.lansalor.externalservices.geo.places.PlaceDetails
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor
import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor
import com.lansalor.locations.domain.RefreshUserLocationsInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor
import com.lansalor.settings.emergency.ui.setup.addresscreation.model.InputChangedAction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class AddressCreationPresenter @AssistedInject constructor(
    @param:Assisted(USER_LOCATION_ID_KEY) private val userLocationId: String,
    @param:Assisted(COUNTRY_CODE_KEY) private val countryCode: String,
    private val getStatesModeInteractor: GetStatesModeByCountryCodeInteractor,
    private val getLocalizedAddressMetadataInteractor: GetLocalizedAddressMetadataInteractor,
    private val getPostalCodeTypeInteractor: GetPostalCodeTypeInteractor,
    private val updateEmergencyLocationAddressInteractor: UpdateEmergencyLocationAddressInteractor,
    private val refreshEmergencyLocationsInteractor: RefreshEmergencyLocationsInteractor,
    private val refreshUserLocationsInteractor: RefreshUserLocationsInteractor,
    private val getPlaceDetailsInteractor: GetPlaceDetailsInteractor,
    private val getPlacePredictionsInteractor: GetPlacePredictionsInteractor,
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
) : AddressCreationContract.Presenter() {

    /**
     * Set on bind and cleared on unbind, so the safe-call navigation after a save that finishes
     * later does nothing.
     */
    private var router: AddressCreationContract.Router? = null
    /**
     * Null until bind loads it; while null, validateAddress does not require a zip code.
     */
    private var localizedAddressMetadata: AddressMetadata? = null
    /**
     * Starts empty and stays empty if no cached location exists; every input change and
     * autocomplete fill replaces it with a copy.
     */
    private var address: Address = Address.empty
    /**
     * Shared by prediction and details fetches, so starting either one cancels whichever of them
     * is still running.
     */
    private var activeJob: Job? = null
    private var placeDetails: PlaceDetails? = null
    private var placePredictions: Map<String, String> = emptyMap()

    override fun bind(view: AddressCreationContract.View) {
        super.bind(view)
        router = view.getRouter()

        val presenterScope = getPresenterScope()
        presenterScope.launch {
            try {
                view.startLoading()
                view.setPostalCodeType(getPostalCodeTypeInteractor(countryCode))
                localizedAddressMetadata = getLocalizedAddressMetadataInteractor(countryCode)
                // Throws if the metadata came back null; the catch below then logs and skips the
                // states and address steps.
                view.setLocalizedAddressMetadata(checkNotNull(localizedAddressMetadata))
                val metadata = localizedAddressMetadata
                val statesMode =
                    getStatesModeInteractor.execute(
                        metadata?.countryCode?.let { CountryCode(it) }
                    )
                // States go first: manual entry clears the state field, and the spinner can only
                // select the stored state once its list is loaded.
                view.setStatesData(statesMode)
                val userLocation = getEmergencyLocationFromCacheInteractor(userLocationId)
                // Falls back to the current address when nothing is cached for this id.
                address = userLocation?.address ?: address
                view.setAddressData(address)
            } catch (t: Throwable) {
                ArloLog.e(TAG, "Can't get states json", t)
            }
            // Outside the try, so the loading indicator is stopped after success or any caught
            // failure.
            view.stopLoading()
        }
    }

    override fun unbind() {
        super.unbind()
        router = null
    }

    override fun onInputChanged(inputChangedAction: InputChangedAction) {
        address =
            when (inputChangedAction) {
                is InputChangedAction.StreetLine1Changed -> {
                    // Whitespace-only edits skip autocomplete: going from "12 Main" to "12 Main "
                    // fetches nothing, though the stored line still takes the new value.
                    if (address.line1.trim() != inputChangedAction.newValue.trim()) {
                        onStreet1Changed(inputChangedAction.newValue)
                    }
                    address.copy(line1 = inputChangedAction.newValue)
                }
                is InputChangedAction.StreetLine2Changed ->
                    address.copy(line2 = inputChangedAction.newValue)
                is InputChangedAction.CityChanged ->
                    address.copy(city = inputChangedAction.newValue)
                is InputChangedAction.ZipCodeChanged ->
                    address.copy(zipCode = inputChangedAction.newValue)
                is InputChangedAction.TerritoryUnitChanged ->
                    address.copy(state = inputChangedAction.newValue)
            }
        // Runs for every field, so the save button reflects the latest copy.
        validateAddress(address)
    }

    override fun onSaveAddressButtonClick() {
        getView()?.startLoading()
        getPresenterScope().launch {
            runCatching {
                    updateEmergencyLocationAddressInteractor(userLocationId, address)
                    // supervisorScope keeps one failed refresh from cancelling the other, but
                    // awaitAll still rethrows the failure, so navigation happens only if the
                    // update and both refreshes succeed.
                    supervisorScope {
                        listOf(
                                async { refreshEmergencyLocationsInteractor() },
                                async { refreshUserLocationsInteractor() },
                            )
                            .awaitAll()
                    }
                }
                .onSuccess { router?.navigateToNextScreen() }
                .onFailure { e ->
                    ArloLog.e(
                        TAG,
                        "onSaveAddressButtonClick: failed to update location address during ER setup",
                        e,
                    )
                    getView()?.showErrorMessage()
                }
            getView()?.stopLoading()
        }
    }

    /**
     * Three cases: the text equals the street of the last applied place details, so suggestions
     * are cleared; the text is a suggestion key, so that place's details are loaded; otherwise new
     * suggestions are requested.
     */
    private fun onStreet1Changed(newValue: String) {
        if (placeDetails?.streetAddress1 == newValue) {
            clearPredictions()
        } else if (newValue in placePredictions) {
            val selectedPlaceId = checkNotNull(placePredictions[newValue])
            updateAddressWithSelectedPrediction(selectedPlaceId)
        } else {
            fetchPlacePredictions(newValue)
        }
    }

    private fun clearPredictions() {
        placeDetails = null
        placePredictions = emptyMap()
        // Passing the now-empty key list hides any shown suggestions.
        getView()?.showAddressPredictions(placePredictions.keys.toList())
    }

    private fun fetchPlacePredictions(input: String) {
        // Cancelling before the delay debounces: typing "12 M" quickly restarts the 300 ms wait on
        // each key, so only the last value is queried.
        activeJob?.let { if (it.isActive) it.cancel() }
        activeJob =
            getPresenterScope()
                .launch {
                    try {
                        delay(ADDRESS_PREDICTION_UPDATE_DELAY_MILLIS)
                        placePredictions = getPlacePredictionsInteractor(input)
                        getView()?.showAddressPredictions(placePredictions.keys.toList())
                    } catch (e: Exception) {
                        ArloLog.w(TAG, "fetchPlacePredictions: failed to fetch predictions", e)
                    }
                }
    }

    /**
     * Uses the same job slot, so a pending prediction fetch cannot replace the suggestion list
     * after the user has chosen one.
     */
    private fun updateAddressWithSelectedPrediction(placeId: String) {
        activeJob?.let { if (it.isActive) it.cancel() }
        activeJob =
            getPresenterScope()
                .launch {
                    try {
                        placeDetails = getPlaceDetailsInteractor(placeId)
                        updateAddressWithPredicted(checkNotNull(placeDetails))
                    } catch (e: Exception) {
                        ArloLog.w(
                            TAG,
                            "updateAddressWithSelectedPrediction: failed to fetch prediction details",
                            e,
                        )
                    }
                }
    }

    /**
     * This launch is not stored in activeJob, so a later input change does not cancel the fill.
     */
    private fun updateAddressWithPredicted(addressDetails: PlaceDetails) {
        getPresenterScope()
            .launch {
                // The country comes from the place details, not the constructor's code, so the
                // state list matches the predicted address.
                val countryCode = addressDetails.countryCode
                val statesMode =
                    getStatesModeInteractor.execute(
                        CountryCode(countryCode)
                    )
                val stateCode = findStateCodeByName(statesMode, addressDetails.state)
                address =
                    address.copy(
                        addressDetails.streetAddress1,
                        addressDetails.streetAddress2,
                        addressDetails.city,
                        stateCode,
                        addressDetails.zip,
                        CountryCode.createOrNull(countryCode),
                    )
                getView()?.setAddressData(address)
            }
    }

    /**
     * Returns an empty code for manual entry or when no state name matches. For example, a
     * prediction with a state name missing from the list leaves state blank, and validateAddress
     * then keeps saving disabled until a state is chosen.
     */
    private fun findStateCodeByName(statesMode: UserSelectableStatesMode, name: String): String =
        when (statesMode) {
            UserSelectableStatesMode.ManualEntry -> ""
            is UserSelectableStatesMode.SelectionList ->
                statesMode.states.find { it.name == name }?.code?.code ?: ""
        }

    private fun validateAddress(address: Address) {
        val isAddressValid =
            when {
                address.line1.isBlank() -> false
                address.city.isBlank() -> false
                address.state.isBlank() -> false
                // A blank zip fails only when the metadata defines a zip field; for a country
                // whose metadata zip is null, an empty zip still passes.
                address.zipCode.isBlank() && localizedAddressMetadata?.zip != null -> false
                else -> true
            }
        getView()?.setSaveButtonEnabled(isAddressValid)
    }

    /**
     * Both assisted arguments are Strings, so the distinct keys tell Dagger which value is the
     * location id and which is the country code.
     */
    @AssistedFactory
    interface AddressCreationPresenterFactory {
        fun create(
            @Assisted(USER_LOCATION_ID_KEY) userLocationId: String,
            @Assisted(COUNTRY_CODE_KEY) countryCode: String,
        ): AddressCreationPresenter
    }

    companion object {
        private const val USER_LOCATION_ID_KEY = "USER_LOCATION_ID_KEY"
        private const val COUNTRY_CODE_KEY = "COUNTRY_CODE_KEY"
        private const val ADDRESS_PREDICTION_UPDATE_DELAY_MILLIS = 300L
    }
}
