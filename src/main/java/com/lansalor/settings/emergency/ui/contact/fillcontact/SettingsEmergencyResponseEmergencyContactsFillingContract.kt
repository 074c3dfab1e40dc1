/*
 * Defines the two sides of the contact filling screen: the View lists the UI updates the presenter
 * can make, and the abstract Presenter, bound to that View through BasePresenter, receives the
 * screen's save, edit and delete events.
 */
package com.lansalor.settings.emergency.ui.contact.fillcontact

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

class SettingsEmergencyResponseEmergencyContactsFillingContract {

    interface View : BaseView {
        fun showSaveError()
        fun fillFields(firstName: String?, lastName: String?, phoneNumber: String?)
        fun isFinishingEnabled(enabled: Boolean)
        fun setToolbarTitle(name: String)
        fun setDeleteContactVisible(isVisible: Boolean)
        fun setUpCountryPhonePrefix(countryPhoneNumberPrefix: String)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onContactSave(firstName: String, lastName: String, phoneNumber: String)
        /**
         * Called on every keystroke, so it must stay cheap.
         */
        abstract fun onContactDataChanged(firstName: String?, lastName: String?, phoneNumber: String?)
        abstract fun onContactDelete()
    }
}
