/*
 * Backs the pet editor, keeping a working copy of the pet. Each field callback replaces the copy
 * with a data-class copy, then re-renders and rechecks Save. Creation mode and delete availability
 * are set once in bind, based on whether an initial pet was given. unbind detaches the listener
 * before calling the base unbind.
 */
package com.lansalor.settings.emergency.ui.responders.pet

import com.lansalor.settings.emergency.ui.responders.UiPet

class PetEditPresenter(
    private val initialPet: UiPet?
) : PetEditContract.Presenter(), PetEditContract.ActionsListener {

    private var pet = initialPet ?: UiPet(
        id = -1,
        name = "",
        type = "",
        additionalInfo = ""
    )

    override fun bind(view: PetEditContract.View) {
        super.bind(view)
        view.setActionsListener(this)
        view.setIsPetCreationFlow(initialPet == null)
        view.setDeletePetAvailable(initialPet != null)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
    }

    override fun unbind() {
        // Detaching first stops late text events from reaching this presenter once it is unbound.
        view?.setActionsListener(null)
        super.unbind()
    }

    override fun onNameChanged(name: String) {
        pet = pet.copy(name = name)
        updateView()
    }

    override fun onTypeChange(type: String) {
        pet = pet.copy(type = type)
        updateView()
    }

    override fun onAdditionalInformationChanged(additionalInformation: String) {
        pet = pet.copy(additionalInfo = additionalInformation)
        updateView()
    }

    override fun onSave() {
        view?.finishWithPet(pet)
    }

    override fun onDelete() {
        view?.finishWithPetDelete(pet = requireNotNull(initialPet))
    }

    private fun updateView() {
        view?.let { view ->
            view.setPet(pet)
            view.setSaveEnabled(isValid(pet))
        }
    }

    /**
     * Name and type must both contain non-whitespace text, so a new pet cannot be saved until both
     * are typed.
     */
    private fun isValid(pet: UiPet) =
        pet.name.isNotBlank() && pet.type.isNotBlank()

}
