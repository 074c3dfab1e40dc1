/*
 * MVP contract for adding pets: a presenter bound to a BaseView through BasePresenter handles
 * continue, add-another and input events, and drives the View's move-next controls, navigation and
 * error display.
 */
package com.lansalor.settings.emergency.ui.setup.addpet

import com.lansalor.settings.emergency.ui.responders.UiPet
import com.lansalor.settings.emergency.ui.setup.addpet.model.InputChangedAction
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EmergencyResponseSetupPetContract {
    interface View : BaseView {
        fun setMoveNextControlsEnabled(isEnabled: Boolean)

        fun navigateToAddAnotherPet(alreadyAddedPets: List<UiPet>)

        fun navigateToPhoneNumber()

        fun showError()
    }

    interface ActionsListener {
        fun onContinueClick()

        fun onAddAnotherPetClick()

        /**
         * Single entry point for every field edit; the presenter decides from these calls whether
         * setMoveNextControlsEnabled should be on.
         */
        fun onInputChanged(action: InputChangedAction)
    }

    abstract class Presenter : BasePresenter<View>(), ActionsListener
}
