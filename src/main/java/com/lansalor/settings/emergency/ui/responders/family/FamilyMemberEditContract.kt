/*
 * Defines the contract for the family member edit screen. The View receives state and exit
 * commands from the presenter, the ActionsListener carries user edits back, and Presenter is bound
 * to a View.
 */
package com.lansalor.settings.emergency.ui.responders.family

import com.lansalor.emergencyaccess.domain.location.model.Gender
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface FamilyMemberEditContract {

    interface View : BaseView {
        fun setIsMemberCreationFlow(isCreationFlow: Boolean)
        fun setSaveEnabled(isEnabled: Boolean)

        fun setDeleteMemberAvailable(isAvailable: Boolean)

        fun setMember(member: UiFamilyMember)
        fun setActionsListener(listener: ActionsListener?)

        /**
         * Each finish call hands back the member that was saved or deleted.
         */
        fun finishWithMember(member: UiFamilyMember)
        fun finishWithMemberDelete(member: UiFamilyMember)
    }

    interface ActionsListener {
        fun onNameChanged(name: String)
        /**
         * Receives epoch milliseconds, taken from a Calendar's timeInMillis.
         */
        fun onBirthDateChanged(birthDate: Long)
        fun onGenderChanged(gender: Gender)
        fun onLanguageChanged(language: String)
        fun onAdditionalInformationChanged(additionalInformation: String)
        fun onSave()
        fun onDelete()
    }

    abstract class Presenter : BasePresenter<View>()
}
