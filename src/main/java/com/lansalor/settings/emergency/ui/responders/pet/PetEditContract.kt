/*
 * Defines how the pet editor's parts talk to each other. The presenter pushes state and results
 * into View, and View sends field edits, save and delete back through an ActionsListener it is
 * given, which may be null to detach it.
 */
package com.lansalor.settings.emergency.ui.responders.pet

import com.lansalor.settings.emergency.ui.responders.UiPet
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface PetEditContract {
    interface View : BaseView {
        fun setIsPetCreationFlow(isCreationFlow: Boolean)
        fun setDeletePetAvailable(isAvailable: Boolean)
        fun setPet(pet: UiPet)
        fun setSaveEnabled(isEnabled: Boolean)

        fun setActionsListener(listener: ActionsListener?)

        fun finishWithPet(pet: UiPet)
        fun finishWithPetDelete(pet: UiPet)
    }

    abstract class Presenter: BasePresenter<View>()

    interface ActionsListener {
        fun onNameChanged(name: String)
        fun onTypeChange(type: String)
        fun onAdditionalInformationChanged(additionalInformation: String)

        fun onSave()
        fun onDelete()
    }
}
