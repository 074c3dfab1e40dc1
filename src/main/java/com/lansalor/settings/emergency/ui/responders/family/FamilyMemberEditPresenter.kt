/*
 * Backs a form that edits an existing family member or builds a new one, keeping the working copy
 * in member and replacing it with a data-class copy on each field callback. The view sends input
 * through the ActionsListener set in bind. Each change re-renders the whole member and rechecks
 * whether Save is enabled. Save and delete hand a member back to the view, which ends the flow.
 */
package com.lansalor.settings.emergency.ui.responders.family

import com.lansalor.emergencyaccess.domain.location.model.Gender
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember

class FamilyMemberEditPresenter(
    private val initialMember: UiFamilyMember?
) : FamilyMemberEditContract.Presenter(), FamilyMemberEditContract.ActionsListener {

    /**
     * With no initial member the form starts blank, so Save stays disabled until a name and a
     * language are entered.
     */
    private var member = initialMember ?: UiFamilyMember(
        id = -1,
        name = "",
        dateOfBirth = 0,
        gender = Gender.DeclineToState,
        language = "",
        additionalInfo = "",
        photoUrl = null
    )

    override fun bind(view: FamilyMemberEditContract.View) {
        super.bind(view)
        view.setActionsListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
        view?.run {
            setIsMemberCreationFlow(initialMember == null)
            setDeleteMemberAvailable(initialMember != null)
        }
    }

    override fun onNameChanged(name: String) {
        member = member.copy(name = name)
        updateView()
    }

    override fun onGenderChanged(gender: Gender) {
        member = member.copy(gender = gender)
        updateView()
    }

    override fun onBirthDateChanged(birthDate: Long) {
        member = member.copy(dateOfBirth = birthDate)
        updateView()
    }

    override fun onLanguageChanged(language: String) {
        member = member.copy(language = language)
        updateView()
    }

    override fun onAdditionalInformationChanged(additionalInformation: String) {
        member = member.copy(additionalInfo = additionalInformation)
        updateView()
    }

    override fun onSave() {
        view?.finishWithMember(member)
    }

    override fun onDelete() {
        // requireNotNull throws when no initial member was given, which is the case where
        // onViewVisible marks delete unavailable. The unedited initial member is returned, not the
        // working copy.
        view?.finishWithMemberDelete(requireNotNull(initialMember))
    }

    private fun updateView() {
        view?.let { view ->
            view.setMember(member)
            view.setSaveEnabled(isValid(member))
        }
    }

    /**
     * Whitespace-only text counts as empty: a name of "A" with a language of " " leaves Save
     * disabled.
     */
    private fun isValid(member: UiFamilyMember) =
        member.name.isNotBlank() && member.language.isNotBlank()

}
