/*
 * Presenter for the screen that lists the family members and pets responders see for one location.
 * When the view becomes visible, it loads the location from the repository cache, maps members and
 * pets to UI models whose id is their list position, and pushes them to the view. Each add, change
 * or delete from the view builds a changed copy of the loaded location and writes it through the
 * update interactor. It then re-reads the cache and redraws. Until a first load succeeds, edits do
 * nothing.
 */
package com.lansalor.settings.emergency.ui.responders

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Member
import com.lansalor.emergencyaccess.domain.location.model.Pet
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.setup.addpet.mapper.UiPetToPetMapper
import kotlinx.coroutines.launch

internal class EmergencyInformationForRespondersPresenter(
    private val locationId: String,
    private val repository: EmergencyLocationsRepository,
) :
    EmergencyInformationForRespondersContract.Presenter(),
    EmergencyInformationForRespondersContract.ActionsListener {

    /**
     * Last snapshot read from the cache. It is null until the first successful load, and every
     * edit is built from it.
     */
    private var emergencyLocation: EmergencyLocation? = null

    override fun bind(view: EmergencyInformationForRespondersContract.View) {
        super.bind(view)
        // Makes this presenter receive the view's add, edit and delete callbacks. unbind clears
        // the listener again.
        view.setActionsListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // Reloads every time the view becomes visible. A failure is logged, and reported if nothing
        // has loaded yet; whatever was shown before stays.
        presenterScope.launch {
            view?.startLoading()
            try {
                emergencyLocation =
                    GetEmergencyLocationFromCacheInteractor(repository).invoke(locationId)
                updateView()
            } catch (e: Exception) {
                ArloLog.w(TAG, "error during emergency location get", e)
                if (emergencyLocation == null) view?.showLocationUpdateError()
            }

            // Runs after both the success and the catch path, because the catch does not rethrow.
            view?.stopLoading()
        }
    }

    override fun unbind() {
        // Undoes the registration made in bind before the base class unbinds.
        view?.setActionsListener(null)
        super.unbind()
    }

    // Family Actions
    override fun onFamilyMemberAdd() {
        view?.toFamilyMemberCreation()
    }

    override fun onFamilyMemberAdded(member: UiFamilyMember) {
        // The lambda only describes the change. updateEmergencyLocation applies it, saves the
        // result and reloads.
        updateEmergencyLocation {
            it.copy(members = it.members + member.toDomainMember())
        }
    }

    override fun onFamilyMemberEdit(member: UiFamilyMember) {
        view?.toFamilyMemberEdit(member)
    }

    override fun onFamilyMemberChanged(member: UiFamilyMember) {
        updateEmergencyLocation {
            val members = it.members.toMutableList()
            // The id is the index given by updateView, so it replaces that slot; for example, the
            // second member has id 1. An out-of-range id throws inside the try in
            // updateEmergencyLocation, so it is reported as an update error.
            members[member.id] = member.toDomainMember()
            it.copy(members = members)
        }
    }

    override fun onFamilyMemberDeleted(member: UiFamilyMember) {
        updateEmergencyLocation {
            val members = it.members.toMutableList()
            // After the reload, the remaining members are re-indexed: deleting id 0 of three turns
            // the former ids 1 and 2 into 0 and 1.
            members.removeAt((member.id))
            it.copy(members = members)
        }
    }

    // Pet Actions
    override fun onPetAdd() {
        view?.toPetCreation()
    }

    override fun onPetAdded(pet: UiPet) {
        updateEmergencyLocation {
            // New pets go to the end of the list, so after the reload the new pet's id is the old
            // pet count.
            it.copy(pets = it.pets + UiPetToPetMapper().invoke(pet))
        }
    }

    override fun onPetEdit(pet: UiPet) {
        view?.toPetEdit(pet)
    }

    override fun onPetChanged(pet: UiPet) {
        updateEmergencyLocation {
            val pets = it.pets.toMutableList()
            // Same index-as-id rule as for members.
            pets[pet.id] = UiPetToPetMapper().invoke(pet)
            it.copy(pets = pets)
        }
    }

    override fun onPetDeleted(pet: UiPet) {
        updateEmergencyLocation {
            val pets = it.pets.toMutableList()
            pets.removeAt(pet.id)
            it.copy(pets = pets)
        }
    }

    private fun updateView() {
        emergencyLocation?.let { location ->
            val members = location.members.mapIndexed { id, member -> member.toUiFamilyMember(id) }
            val pets = location.pets.mapIndexed { id, pet -> pet.toUiPet(id) }
            view?.setInformation(members, pets)
        }
    }

    private fun updateEmergencyLocation(updateLocation: (EmergencyLocation) -> EmergencyLocation) {
        // If nothing has loaded yet, the edit is dropped silently.
        emergencyLocation?.let { location ->
            presenterScope.launch {
                view?.startLoading()
                try {
                    UpdateEmergencyLocationInteractor(repository).invoke(updateLocation(location))
                    // Re-reads the cache instead of keeping the sent copy, so the view shows what
                    // the repository holds.
                    emergencyLocation = GetEmergencyLocationFromCacheInteractor(repository).invoke(locationId)
                    updateView()
                } catch (e: Exception) {
                    ArloLog.w(TAG, "Error during location update", e)
                    view?.showLocationUpdateError()
                }
                view?.stopLoading()
            }
        }
    }

    // Mapper
    private fun Member.toUiFamilyMember(id: Int) =
        UiFamilyMember(
            id = id,
            name = name,
            dateOfBirth = birthdate ?: 0,
            gender = gender,
            language = languages.firstOrNull() ?: "",
            additionalInfo = additionalInfo ?: "",
            photoUrl = photoUrl,
        )

    /**
     * Only the one language field survives: a loaded member with several languages is saved back
     * with just the first. A missing birthdate, shown as 0, is saved as 0.
     */
    private fun UiFamilyMember.toDomainMember() = Member(
        name = name,
        birthdate = dateOfBirth,
        gender = gender,
        languages = listOf(language),
        photoUrl = photoUrl,
        additionalInfo = additionalInfo
    )

    /**
     * A null name or type is shown as an empty string.
     */
    private fun Pet.toUiPet(id: Int) = UiPet(
        id = id,
        name = name ?: "",
        type = type ?: "",
        additionalInfo = additionalInfo
    )
}
