/*
 * Collects one pet at a time from form input, then either queues it so another can be entered or
 * saves every collected pet to the emergency location. Each input action replaces currentPet with
 * an edited copy and toggles the view's move-next controls. Adding another pet appends currentPet
 * to petList and navigates back to this step with the list. Continuing loads the cached location,
 * swaps in the mapped pets, writes it, refreshes, and then navigates onward or shows an error.
 */
package com.lansalor.settings.emergency.ui.setup.addpet

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.responders.UiPet
import com.lansalor.settings.emergency.ui.setup.addpet.mapper.UiPetToPetMapper
import com.lansalor.settings.emergency.ui.setup.addpet.model.InputChangedAction

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class EmergencyResponseSetupPetPresenter @AssistedInject constructor(
    @Assisted private val userLocationId: String,
    @Assisted alreadyAddedPets: Array<UiPet>?,
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
    private val updateEmergencyLocationInteractor: UpdateEmergencyLocationInteractor,
    private val refreshEmergencyLocationsInteractor: RefreshEmergencyLocationsInteractor,
    private val uiPetToPetMapper: UiPetToPetMapper
) : EmergencyResponseSetupPetContract.Presenter() {

    private var currentPet = UiPet.createEmpty()

    /**
     * The list is a new mutable copy, so appends never touch the caller's array; a null array
     * means no earlier pets.
     */
    private var petList = alreadyAddedPets?.toMutableList() ?: mutableListOf()

    override fun bind(view: EmergencyResponseSetupPetContract.View) {
        super.bind(view)
        // This is re-applied on each bind so that a re-attached view matches the pet typed so far.
        view.setMoveNextControlsEnabled(currentPet.isAtLeastOneFieldFilled())
    }

    override fun onInputChanged(action: InputChangedAction) {
        // Each action changes one field through copy and keeps the other two; for example, a name
        // change after the type was set keeps that type.
        currentPet = when (action) {
            is InputChangedAction.OnPetNameChanged -> currentPet.copy(name = action.petName)
            is InputChangedAction.OnPetTypeChanged -> currentPet.copy(type = action.petType)
            is InputChangedAction.OnAdditionalInfoChanged -> currentPet.copy(additionalInfo = action.additionalInfo)
        }
        getView()?.setMoveNextControlsEnabled(currentPet.isAtLeastOneFieldFilled())
    }

    override fun onContinueClick() {
        // The current pet is appended to a copy before saving, so the saved list includes every earlier pet
        // plus this one.
        val petListWithCurrent = petList + currentPet
        executeWithProgress {
            try {
                // When the cache has no entry this throws IllegalStateException, which the catch
                // below turns into a log entry and showError, and nothing is written.
                val location = checkNotNull(getEmergencyLocationFromCacheInteractor(userLocationId)) {
                    "Location must not be null"
                }

                val petListToSave = petListWithCurrent.map(uiPetToPetMapper)
                // The location's pet list is replaced whole by the mapped list, not merged with
                // the pets it already held.
                val uiLocation = location.copy(pets = petListToSave)

                updateEmergencyLocationInteractor(uiLocation)
                // The refresh runs only after the update returns, and navigation happens only if
                // both calls succeed.
                refreshEmergencyLocationsInteractor()
                getView()?.navigateToPhoneNumber()
            } catch (e: Exception) {
                ArloLog.e(
                    TAG, "Can't update emergency location with new pet info",
                    e
                )
                getView()?.showError()
            } finally {
                // In finally, so loading stops after success and after failure alike.
                getView()?.stopLoading()
            }
        }
    }

    override fun onAddAnotherPetClick() {
        // currentPet is not cleared here, and the list passed on holds every queued pet; with two
        // queued and a third typed, three are passed.
        petList.add(currentPet)
        getView()?.navigateToAddAnotherPet(petList)
    }

    /**
     * Any non-empty string counts as filled, so a name of a single space enables the controls.
     */
    private fun UiPet.isAtLeastOneFieldFilled(): Boolean =
        name.isNotEmpty() || type.isNotEmpty() || additionalInfo.isNotEmpty()

    /**
     * Dagger generates this factory; the two assisted values come from the caller and the rest are
     * injected.
     */
    @AssistedFactory
    interface EmergencyResponseSetupPetFactory {
        fun create(
            @Assisted userLocationId: String,
            @Assisted alreadyAddedPets: Array<UiPet>?
        ): EmergencyResponseSetupPetPresenter
    }
}
