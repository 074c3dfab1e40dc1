/*
 * Contract between the emergency contact editing screen's presenter and its view: the presenter
 * receives field edits, save and delete, and the view exposes the finish button, delete
 * visibility, save error, field filling and title.
 */
package com.lansalor.app.settings.emergencyresponse.location.emergencycontact.fillcontact

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

class SettingsEmergencyResponseEmergencyContactsFillingContract {
    /**
     * Typed on View?, so the presenter is built around a view that may be null.
     */
    abstract class Presenter : BasePresenter<View?>() {
        abstract fun onContactDataChanged(firstName: String, lastName: String, phoneNumber: String)

        abstract fun onContactSave(firstName: String, lastName: String, phoneNumber: String)

        abstract fun onContactDelete()
    }

    interface View : BaseView {
        fun enabledFinishing(enabled: Boolean)

        fun setDeleteContactVisible(isVisible: Boolean)

        fun showSaveError()

        fun fillFields(firstName: String, lastName: String, phoneNumber: String)

        fun setToolbarTitle(name: String)
    }
}
