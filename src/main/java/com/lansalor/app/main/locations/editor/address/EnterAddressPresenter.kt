package com.lansalor.app.main.locations.editor.address

import com.lansalor.app.main.locations.domain.CheckUserFromWhiteListCountriesInteractor
import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.base.EditorPresenter
import com.lansalor.app.offers.domain.IsLocationSubscriptionSupportsERInteractor
import com.lansalor.app.utils.localization.address.GetLocalizedAddressMetadataInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.externalservices.geo.places.PlaceDetails
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor
import com.lansalor.location.countrycode.domain.model.AddressMetadata
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EnterAddressPresenter(
    private val editData: LocationEditData,
    private val countryCode: String,
    private val getPostalCodeTypeInteractor: GetPostalCodeTypeInteractor,
    private val getLocalizedAddressMetadataInteractor: GetLocalizedAddressMetadataInteractor,
    private val isUSUserInteractor: CheckUserFromWhiteListCountriesInteractor,
    private val getStatesModeInteractor: GetStatesModeByCountryCodeInteractor,
    private val getPlaceDetailsInteractor: GetPlaceDetailsInteractor,
    private val getPlacePredictionsInteractor: GetPlacePredictionsInteractor,
    private val isLocationSubscriptionSupportsERInteractor: IsLocationSubscriptionSupportsERInteractor,
    private val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor
) : EditorPresenter<Address, EnterAddressView>(editData) {

    /**
     * Holds the single running prediction or place-details load; starting either kind cancels
     * whichever one is still active.
     */
    private var activeTask: Job? = null
    /**
     * Computed once in `init` from the address the editor started with; it decides whether the
     * warning listener is set up and whether `onNextClick` runs the emergency-response check.
     */
    private var isAddressWasEmptyInitially: Boolean = false
    /**
     * Details most recently applied from a prediction, kept so that the street text they put into
     * the view is not searched again.
     */
    private var placeDetails: PlaceDetails? = null
    /**
     * Keys are the prediction texts shown to the user, and values are the place ids passed to the
     * details lookup.
     */
    private var placePredictions: Map<String, String> = emptyMap()

    private var addressToEdit: Address? = null
    /**
     * Stays null until the coroutine in `bind` loads it; while it is null, `validateAddress`
     * treats the zip code as optional.
     */
    internal var addressMetadata: AddressMetadata? = null

    init {
        addressToEdit = editData.address
        // A null address makes every safe call yield null, so the flag is true; an address with
        // city "Paris" and all other fields empty gives false.
        isAddressWasEmptyInitially = addressToEdit?.streetAddress1.isNullOrEmpty() &&
                addressToEdit?.streetAddress2.isNullOrEmpty() &&
                addressToEdit?.city.isNullOrEmpty() &&
                addressToEdit?.state.isNullOrEmpty() &&
                addressToEdit?.zipCode.isNullOrEmpty()
    }

    override fun bind(view: EnterAddressView) {
        super.bind(view)
        view.setLocationName(editData.name)
        view.setPostalCodeType(getPostalCodeTypeInteractor(countryCode))

        // The listener is only needed for an address that was already filled, since only that path
        // in `onNextClick` can show the warning dialog.
        if (!isAddressWasEmptyInitially) {
            view.setUpWarningDialogListener()
        }
        view.setE911Eligible(isUSUserInteractor())

        // `hideProgress` sits outside the try, so it runs after success and also after the catch
        // has logged the error and called `finish`.
        presenterScope.launch {
            try {
                view.showProgress()
                addressMetadata = getLocalizedAddressMetadataInteractor()
                view.setLocalizedAddressMetadata(addressMetadata!!)

                // This is null when the metadata carries no country code, and it is passed as is
                // to the states-mode lookup.
                val addressMetadataCountryCode = addressMetadata?.countryCode
                    ?.let { CountryCode(it) }

                view.setStatesData(getStatesModeInteractor.execute(addressMetadataCountryCode))
                view.setData(editData.address)
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "Can't get states json", throwable)
                view.finish()
            }
            view.hideProgress()
        }
    }

    override fun onFirstViewAttach() {
        // Starts the view in manual state entry with the saved address; the coroutine in `bind`
        // sets the states data again from the loaded metadata.
        view?.setStatesData(UserSelectableStatesMode.ManualEntry)
        view?.setData(editData.address)
    }

    override fun onInputChanged(data: Address?) {
        // The comparison must use `addressToEdit` before it is overwritten below; a null new
        // address or a null street line skips the prediction logic.
        var isStreetChanged = data?.streetAddress1 != addressToEdit?.streetAddress1
        if (isStreetChanged && data != null) {
            data.streetAddress1?.let { onStreet1Changed(it) }
        }

        addressToEdit = data

        validateAddress(data)
    }

    private fun onStreet1Changed(address: String) {
        // A match means the text came from `updateAddressWithPredicted` writing the details into
        // the view, so the predictions are cleared instead of searched again.
        if (placeDetails?.streetAddress1 == address) {
            clearPredictions()
        } else if (placePredictions.containsKey(address)) {
            updateAddressWithSelectedPrediction(placePredictions[address]!!)
        } else {
            fetchPlacePredictions(address)
        }
    }

    private fun clearPredictions() {
        placeDetails = null
        placePredictions = mapOf()
        view?.showAddressPredictions(placePredictions.keys.toList())
    }

    private fun fetchPlacePredictions(address: String) {
        // Debounce: each keystroke cancels the pending job, so typing "12" and then "123" within
        // 300 ms sends only the request for "123".
        if (activeTask?.isActive == true) activeTask?.cancel()
        activeTask = presenterScope.launch {
            try {
                delay(ADDRESS_PREDICTION_UPDATE_DELAY_MILLIS)
                // On failure the previous predictions stay in place; cancellation from a newer
                // keystroke is ignored silently.
                placePredictions = getPlacePredictionsInteractor(address)
                view?.showAddressPredictions(placePredictions.keys.toList())
            } catch (e: CancellationException) {
                //do nothing
            } catch (e: Exception) {
                ArloLog.w(TAG, "fetchPlacePredictions: failed to fetch predictions", e)
            }
        }
    }

    override fun onNextClick(data: Address?) {
        presenterScope.launch {
            if (isAddressWasEmptyInitially || editData.id == null) {
                router?.next(data)
                return@launch
            }

            // If the subscription lookup throws, the location is treated as not supporting
            // emergency response, and the user moves on without a warning.
            val erState = getEmergencyResponseStateInteractor.invoke()
            val isLocationSupportsER = try {
                isLocationSubscriptionSupportsERInteractor.invoke(editData.id!!)
            } catch (ex: Exception) {
                ArloLog.e(TAG, "Cannot get info is location subscription supports ER", ex)
                false
            }

            // The warning appears only when both conditions hold; in every other case navigation
            // goes ahead.
            if (isLocationSupportsER && erState == EmergencyResponseState.AVAILABLE) {
                view?.showWarningDialog()
            } else {
                router?.next(data)
            }
        }
    }

    private fun updateAddressWithSelectedPrediction(placeId: String) {
        // Sharing `activeTask` means a selection also cancels any prediction search still waiting
        // out its delay.
        if (activeTask?.isActive == true) {
            activeTask?.cancel()
        }

        activeTask = presenterScope.launch {
            try {
                // `placeDetails` is stored before the view is updated so that the resulting
                // street-text change matches the first case in `onStreet1Changed`.
                placeDetails = getPlaceDetailsInteractor(placeId)
                updateAddressWithPredicted(placeDetails!!)
            } catch (e: CancellationException) {
                //do nothing
            } catch (e: Exception) {
                ArloLog.w(TAG, "updateAddressWithSelectedPrediction: failed to fetch prediction details", e)
            }
        }
    }

    private fun updateAddressWithPredicted(addressDetails: PlaceDetails) {
        // This coroutine is not tracked in `activeTask`, so a later cancellation does not stop it.
        presenterScope.launch {
            val countryCode = CountryCode(addressDetails.countryCode)
            val addressMetadataCountryCode = addressMetadata?.countryCode
                ?.let { CountryCode(it) }

            // The mode for the metadata country decides the state value. In manual entry the
            // place's state name is used as is. With a selection list, the name is mapped to a
            // code from the place's own country list, and an unmatched name gives "".
            val stateMode = getStatesModeInteractor.execute(addressMetadataCountryCode)
            val stateCode = when (stateMode) {
                is UserSelectableStatesMode.ManualEntry -> addressDetails.state
                is UserSelectableStatesMode.SelectionList -> findStateCodeByName(
                    statesMode = getStatesModeInteractor.execute(countryCode),
                    stateName = addressDetails.state
                )
            }
            view?.setData(
                data = Address(
                    streetAddress1 = addressDetails.streetAddress1,
                    streetAddress2 = addressDetails.streetAddress2,
                    countryCode = countryCode.code,
                    city = addressDetails.city,
                    state = stateCode,
                    zipCode = addressDetails.zip
                )
            )
        }
    }

    /**
     * Searches for the state code based on the given [stateName].
     *
     * @param statesMode The mode of selectable states (either a list of states or a manual entry mode).
     * @param stateName The name of the state to be found.
     * @return The code of the found state if it exists in the provided states list,
     * otherwise an empty string.
     */
    internal fun findStateCodeByName(statesMode: UserSelectableStatesMode, stateName: String): String {
        // The name match is exact string equality, so a difference in spelling or case yields "".
        return when (statesMode) {
            is UserSelectableStatesMode.ManualEntry -> ""
            is UserSelectableStatesMode.SelectionList -> statesMode.states
                .find { it.name == stateName }
                ?.code?.code ?: ""
        }
    }

    private fun validateAddress(data: Address?) {
        // Zip is required only when the metadata defines a zip entry, so an address with a blank
        // zip passes when `addressMetadata?.zip` is null.
        val zipCodeNotRequired = addressMetadata?.zip == null
        // A blank state, including the "" returned for an unmatched state name, keeps the form
        // invalid.
        val valid = data != null &&
                data.streetAddress1.isNotBlank() &&
                data.city.isNotBlank() &&
                data.state.isNotBlank() &&
                (data.zipCode.isNotBlank() || zipCodeNotRequired)
        view?.setDataValidated(valid)
    }

    companion object {
        /**
         * Quiet period after the last street keystroke before predictions are requested.
         */
        private const val ADDRESS_PREDICTION_UPDATE_DELAY_MILLIS = 300L
    }
}
