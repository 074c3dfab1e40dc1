/*
 * Drives an edit form for the emergency address tied to one user location. On bind it marks the
 * screen as visited, registers itself as the view's listener and loads the form. Loading fetches
 * the list of states alongside the location, then fills the form from stored emergency location
 * data or from the user location itself, depending on the E911 state and the locations flag. The
 * loaded data is kept as a baseline, and a separate working copy takes every field edit. Save is
 * enabled only while the two differ, and confirming sends the working copy.
 */
package com.lansalor.app.settings.locations.e911.edit

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.locations.e911.edit.mapper.EmergencyLocationToE911LocationInfoMapper
import com.lansalor.app.settings.locations.e911.edit.mapper.UserLocationToE911LocationInfoMapper
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor
import com.lansalor.emergencyaccess.domain.model.E911State
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetLocationByIdInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class SettingsUserLocationE911EditPresenter(
    private val locationId: String,
    private val emergencyLocationStorage: E911LocationStorage,
    private val repository: UserLocationsRepository,
    private val httpApi: HttpApi,
    private val preferencesManager: AppPreferencesManager,
    private val isCallE911Setup: Boolean,
    private val getE911StateInteractor: GetE911StateInteractor
) :
    SettingsPresenter<SettingsUserLocationE911EditView>(),
    SettingsUserLocationE911EditView.OnActionListener {

    /**
     * Baseline as loaded. It is replaced only when storage returns a non-null location; otherwise
     * it stays an empty EmergencyLocation.
     */
    private var emergencyLocation = EmergencyLocation()
    /**
     * Working copy that the field callbacks change and that confirm sends. It must be a separate
     * object from the baseline, or each edit would also change the baseline and save would never
     * enable.
     */
    private var emergencyLocationToEdit = EmergencyLocation()

    override fun bind(view: SettingsUserLocationE911EditView) {
        super.bind(view)
        preferencesManager.isE911Visited = true
        view.setActionListener(this)
        requestE911Info()
    }

    private fun requestE911Info() {
        presenterScope.launch {
            kotlin.runCatching {
                // Starting this with async lets the states load while the location is looked up.
                // Later emissions of the collect reuse the already finished result.
                val statesDeferred =
                    async { GetEmergencyLocationAvailableStatesInteractor().invoke() }
                // The collect may emit more than once, and each emission rebuilds the form and
                // calls setData again. A failure here, in getEmergencyLocation or in the states
                // fetch ends loading and is only logged; the view is not told.
                GetLocationByIdInteractor(repository, locationId).invoke().collect {
                    // While E911 sign-up is required, the form is filled from the user location itself
                    val e911LocationInfo = if (
                        getE911StateInteractor() != E911State.SIGN_UP_REQUIRED ||
                        !UserLocationsStateUtils.isLocationsEnabled
                    ) {
                        // This branch runs when the state is not SIGN_UP_REQUIRED or locations are
                        // disabled. For example, SIGN_UP_REQUIRED with locations disabled still
                        // lands here.
                        EmergencyLocationToE911LocationInfoMapper().invoke(
                            getEmergencyLocation(it.e911LocationId)
                        )
                    } else {
                        // This path skips getEmergencyLocation, so both copies keep their earlier
                        // values (empty at first), and edits are compared against those.
                        UserLocationToE911LocationInfoMapper().invoke(it)
                    }
                    view?.setData(
                        e911LocationInfo.copy(
                            states = statesDeferred.await().toList()
                        )
                    )
                }
            }.onFailure {
                ArloLog.e(getTAG(), "error: ${it.message}", it)
            }
        }
    }

    /**
     * If storage yields null, the previous baseline is returned and the working copy is left as it
     * was.
     */
    private suspend fun getEmergencyLocation(e911LocationId: String?): EmergencyLocation {
        emergencyLocationStorage.getEmergencyLocation(e911LocationId)?.let {
            emergencyLocation = it
            emergencyLocationToEdit = it.copy()
        }
        return emergencyLocation
    }

    override fun onNameChangedAction(name: String) {
        emergencyLocationToEdit.name = name
        updateSaveActionAvailability()
    }

    override fun onAddress1ChangedAction(address1: String) {
        emergencyLocationToEdit.address1 = address1
        updateSaveActionAvailability()
    }

    override fun onAddress2ChangedAction(address2: String) {
        emergencyLocationToEdit.address2 = address2
        updateSaveActionAvailability()
    }

    override fun onCityChangedAction(city: String) {
        emergencyLocationToEdit.city = city
        updateSaveActionAvailability()
    }

    override fun onZipCodeChangedAction(zipCode: String) {
        emergencyLocationToEdit.postalCode = zipCode
        updateSaveActionAvailability()
    }

    override fun onPhoneNumberChangedAction(phoneNumber: String) {
        emergencyLocationToEdit.phoneNumber = phoneNumber
        updateSaveActionAvailability()
    }

    /**
     * A null selection clears the state code.
     */
    override fun onStateChangedAction(item: VuezoneModel.JSONSpinnerEntity?) {
        emergencyLocationToEdit.state = item?.code
        updateSaveActionAvailability()
    }

    override fun onConfirmChangesAction() {
        presenterScope.launch {
            view?.startLoading()
            // The success message is shown inside runCatching, so an exception thrown while
            // showing it also takes the failure path.
            val result = kotlin.runCatching {
                SetEmergencyLocationInteractor(emergencyLocationToEdit, repository, httpApi)()
                view?.showEmergencyLocationChangedMessage()
            }
            result.onFailure {
                ArloLog.e(this@SettingsUserLocationE911EditPresenter.getTAG(), "", it)
                view?.displayOperationFailedError()
            }
            // The screen closes only on success and only when it was opened for call setup.
            // stopLoading runs after either outcome.
            if (result.isSuccess && isCallE911Setup) {
                view?.finish()
            }
            view?.stopLoading()
        }
    }

    /**
     * Only these seven fields are compared; id, country and userId are not. Typing a new name and
     * then restoring the original disables save again.
     */
    private fun updateSaveActionAvailability() {
        val isLocationChanged =
            emergencyLocation.name != emergencyLocationToEdit.name ||
                emergencyLocation.address1 != emergencyLocationToEdit.address1 ||
                emergencyLocation.address2 != emergencyLocationToEdit.address2 ||
                emergencyLocation.city != emergencyLocationToEdit.city ||
                emergencyLocation.postalCode != emergencyLocationToEdit.postalCode ||
                emergencyLocation.phoneNumber != emergencyLocationToEdit.phoneNumber ||
                emergencyLocation.state != emergencyLocationToEdit.state
        view?.setSaveActionEnabled(isLocationChanged)
    }

    /**
     * Builds a new instance with the same ten fields, so later setter calls on the result leave
     * the source untouched.
     */
    private fun EmergencyLocation.copy() = EmergencyLocation().also {
        it.id = this.id
        it.name = this.name
        it.phoneNumber = this.phoneNumber
        it.address1 = this.address1
        it.address2 = this.address2
        it.postalCode = this.postalCode
        it.state = this.state
        it.city = this.city
        it.country = this.country
        it.userId = this.userId
    }
}
