/*
 * Defines how the add-family-member screen and its presenter talk: the view shows a member,
 * toggles controls and handles navigation, while user actions go to the presenter, which extends
 * BasePresenter bound to this View and answers through it.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember

import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import com.lansalor.settings.emergency.ui.setup.addfamilymember.model.InfoChangedAction
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface AddFamilyMemberContract {
    interface View : BaseView {
        fun setMember(member: UiFamilyMember)
        fun setContinueEnabled(isEnabled: Boolean)
        fun openDatePickerDialog(dateOfBirth: Long)
        fun showError()
        fun navigateToAddAnotherFamilyMember(alreadyAddedFamilyMembers: List<UiFamilyMember>)
        fun navigateToAddPetScreen()
        /**
         * Sets whether adding another member is offered; despite its name, it returns nothing.
         */
        fun isAddAnotherFamilyMemberAvailable(isAvailable: Boolean)

    }

    interface ActionsListener {
        fun onAddAdditionalMemberClick()
        fun onSave()
        fun showBirthDatePicker()
        fun onInfoChanged(action: InfoChangedAction<*>)
    }

    abstract class Presenter :
        BasePresenter<AddFamilyMemberContract.View>(),
        AddFamilyMemberContract.ActionsListener
}
