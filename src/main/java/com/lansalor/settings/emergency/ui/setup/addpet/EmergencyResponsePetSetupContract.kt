/*
 * MVP contract for the pet setup step: the presenter receives clicks and input edits through
 * ActionsListener and answers by enabling the move-next controls, navigating or showing an error
 * on its View.
 */
package com.lansalor.settings.emergency.ui.setup.addpet

import com.lansalor.settings.emergency.ui.responders.UiPet
import com.lansalor.settings.emergency.ui.setup.addpet.model.InputChangedAction
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EmergencyResponsePetSetupContract {
    interface View : BaseView {
        fun setMoveNextControlsEnabled(isEnabled: Boolean)

        fun navigateToPhoneNumber()

        /**
         * Receives the pets collected so far so that the next pet entry keeps them.
         */
        fun navigateToAddAnotherPet(alreadyAddedPets: List<UiPet>)

        fun showError()
    }

    interface ActionsListener {
        fun onContinueClick()

        fun onAddAnotherPetClick()

        fun onInputChanged(action: InputChangedAction)
    }

    abstract class Presenter : BasePresenter<View>(), ActionsListener
}
