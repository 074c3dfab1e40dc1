/*
 * Ties the emergency information view for responders to its presenter. The view shows lists of
 * family members and pets, opens the edit and creation screens, and reports location update
 * errors. User actions on members and pets come back through an ActionsListener that is set on the
 * view. The presenter is an abstract base class bound to this View.
 */
package com.lansalor.settings.emergency.ui.responders

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EmergencyInformationForRespondersContract {

    interface View : BaseView {

        fun setActionsListener(listener: ActionsListener?)

        fun setInformation(familyMembers: List<UiFamilyMember>, pets: List<UiPet>)

        fun toFamilyMemberEdit(member: UiFamilyMember)

        fun toFamilyMemberCreation()

        fun toPetEdit(pet: UiPet)

        fun toPetCreation()

        fun showLocationUpdateError()
    }

    interface ActionsListener {

        fun onFamilyMemberDeleted(member: UiFamilyMember)

        fun onFamilyMemberChanged(member: UiFamilyMember)

        fun onFamilyMemberEdit(member: UiFamilyMember)

        fun onFamilyMemberAdded(member: UiFamilyMember)

        fun onFamilyMemberAdd()

        fun onPetDeleted(pet: UiPet)

        fun onPetChanged(pet: UiPet)

        fun onPetEdit(pet: UiPet)

        fun onPetAdded(pet: UiPet)

        fun onPetAdd()
    }

    abstract class Presenter : BasePresenter<View>()
}
