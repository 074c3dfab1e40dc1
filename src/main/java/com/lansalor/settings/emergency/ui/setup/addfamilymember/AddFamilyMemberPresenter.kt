/*
 * Collects one family member's details from the form, keeps them alongside members entered on
 * earlier passes of this step, and saves them all into the cached emergency location. Each form
 * edit arrives through onInfoChanged. It replaces the current member with an updated copy, then
 * rechecks whether the Continue and add-another buttons may be enabled. Adding another member
 * appends the current one to the list and opens this step again with the list. Saving reads the
 * cached location, replaces its members, pushes the update, and then moves on to the pet step or
 * shows an error.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import com.lansalor.settings.emergency.ui.setup.addfamilymember.mapper.UiFamilyMemberToFamilyMemberMapper
import com.lansalor.settings.emergency.ui.setup.addfamilymember.model.InfoChangedAction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class AddFamilyMemberPresenter @AssistedInject constructor(
    @Assisted private val userLocationId: String,
    @Assisted alreadyAddedFamilyMembers: Array<UiFamilyMember>?,
    private val updateEmergencyLocationInteractor: UpdateEmergencyLocationInteractor,
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
    private val uiFamilyMemberToFamilyMemberMapper: UiFamilyMemberToFamilyMemberMapper
) : AddFamilyMemberContract.Presenter() {
    /**
     * Earlier members arrive as an array from the previous pass of this step, and null gives an
     * empty list. toMutableList makes a new list, so appending here leaves the caller's array as
     * it was.
     */
    private val familyMembers: MutableList<UiFamilyMember> = alreadyAddedFamilyMembers?.toMutableList() ?: mutableListOf()
    private var currentFamilyMember: UiFamilyMember = UiFamilyMember.getEmpty()

    override fun bind(view: AddFamilyMemberContract.View) {
        super.bind(view)
        // Both buttons start disabled because the empty starting member fails isInformationValid
        // until a name and a language are entered.
        view.isAddAnotherFamilyMemberAvailable(false)
        view.setContinueEnabled(isEnabled = false)
        view.setMember(currentFamilyMember)
    }

    override fun onInfoChanged(action: InfoChangedAction<*>) {
        when (action) {
            is InfoChangedAction.OnNameChangedAction -> {
                currentFamilyMember = currentFamilyMember.copy(name = action.name)
            }
            is InfoChangedAction.OnGengerChangedAction -> {
                currentFamilyMember = currentFamilyMember.copy(gender = action.gender)
                // Only gender and birth date changes are sent back to the view with setMember;
                // name, language and additional info are not re-sent.
                view?.setMember(currentFamilyMember)
            }
            is InfoChangedAction.OnLanguageChangedAction -> {
                currentFamilyMember = currentFamilyMember.copy(language = action.language)
            }
            is InfoChangedAction.OnBirthDateChangedAction -> {
                currentFamilyMember = currentFamilyMember.copy(dateOfBirth = action.birthDate)
                view?.setMember(currentFamilyMember)
            }
            is InfoChangedAction.OnAdditionalInformationChanged -> {
                currentFamilyMember = currentFamilyMember.copy(additionalInfo = action.additionalInfo)
            }
        }
        // Both buttons follow the same check and are rerun after every change, so clearing the
        // name later disables them again.
        view?.setContinueEnabled(isEnabled = isInformationValid())
        view?.isAddAnotherFamilyMemberAvailable(isInformationValid())
    }

    override fun showBirthDatePicker() {
        view?.openDatePickerDialog(currentFamilyMember.dateOfBirth)
    }

    override fun onAddAdditionalMemberClick() {
        // This check uses equality, so tapping again with an unchanged member does not add it
        // twice.
        if (currentFamilyMember !in familyMembers) {
            familyMembers += currentFamilyMember
        }
        view?.navigateToAddAnotherFamilyMember(familyMembers)
    }

    override fun onSave() {
        // The member still on the form is always saved along with the earlier ones, so it does not
        // have to be added to the list first.
        val membersToSave = familyMembers + currentFamilyMember
        view?.startLoading()
        presenterScope.launch {
            try {
                // Members are mapped only when the cached location exists. A missing location
                // leaves null, which checkNotNull turns into an IllegalStateException that the
                // catch below handles.
                val location: EmergencyLocation? = getEmergencyLocationFromCacheInteractor(userLocationId)?.let {
                    val members = membersToSave.map { member -> uiFamilyMemberToFamilyMemberMapper(member) }
                    it.copy(members = members)
                }
                updateEmergencyLocationInteractor(checkNotNull(location) { "location should not be null" })
                view?.navigateToAddPetScreen()
            } catch (e: Exception) {
                ArloLog.e(TAG, "Can't update emergency location", e)
                view?.showError()
            } finally {
                // Runs on both the success path and the error path, so the loading state never
                // stays on.
                view?.stopLoading()
            }
        }
    }

    /**
     * Only name and language are required; gender, birth date and additional info never affect
     * validity.
     */
    private fun isInformationValid(): Boolean {
        return currentFamilyMember.name.isNotEmpty() && currentFamilyMember.language.isNotEmpty()
    }

    @AssistedFactory
    interface AddFamilyMemberPresenterFactory {
        fun create(
            @Assisted userLocationId: String,
            @Assisted alreadyAddedFamilyMembers: Array<UiFamilyMember>?
        ): AddFamilyMemberPresenter
    }
}
