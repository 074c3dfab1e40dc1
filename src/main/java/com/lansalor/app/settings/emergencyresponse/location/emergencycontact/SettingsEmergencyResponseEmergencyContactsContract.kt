/*
 * Defines the parts of the emergency contacts screen. A Router opens the add and edit contact
 * screens and reports back through a Bundle callback. A View fragment shows the contacts and
 * success messages. An ActionListener receives user actions. A Presenter is tied to one location
 * id.
 */
package com.lansalor.app.settings.emergencyresponse.location.emergencycontact

import android.os.Bundle

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.emergencyaccess.domain.location.model.Contact

interface SettingsEmergencyResponseEmergencyContactsContract {
    interface Router{
        fun toAddContact(locationId: String, resultCallback: (Bundle) -> Void?)
        fun toEditContact(locationId: String, contactId: String, resultCallback: (Bundle) -> Void?)
    }

    abstract class View: BaseSettingsViewFragment(){
        abstract val router: Router
        abstract fun setActionListener(actionListener: ActionListener)
        abstract fun updateContacts(emergencyContacts: List<Contact>)
        /**
         * Matches the Router's (Bundle) -> Void? callback type so it can be passed as a method
         * reference.
         */
        abstract fun resultAddContactCallback(bundle: Bundle): Void?
        abstract fun resultEditContactCallback(bundle: Bundle): Void?
        abstract fun showAddSuccess()
        abstract fun showEditSuccess()
    }

    interface ActionListener{
        fun onAddNewContact()
        fun onEditContact(contactId: String)
        fun refresh()
    }

    abstract class Presenter: SettingsPresenter<View>(){
        abstract val locationId: String
    }
}
