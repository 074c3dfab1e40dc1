/*
 * Opens the contact-filling dialog for a location, either blank for adding or with a contact ID
 * for editing, and passes the dialog's result Bundle to the caller's callback. Both paths register
 * the dialog under the same tag and the same "request_key" result key, so the callback receives
 * results sent with that key.
 */
package com.lansalor.app.settings.emergencyresponse.location.emergencycontact

import android.os.Bundle
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.settings.emergency.ui.contact.fillcontact.SettingsEmergencyResponseEmergencyContactsFillingDialogFragment

class SettingsEmergencyResponseEmergencyContactsRouter(
    navigator: SettingsRouter.Navigator
) : SettingsRouter(navigator), SettingsEmergencyResponseEmergencyContactsContract.Router {

    /**
     * Nothing is shown when navigator is null: the dialog is still built but never started, and
     * the callback is never called.
     */
    override fun toAddContact(locationId: String, callback: (Bundle) -> Void?) {
        val dialog = SettingsEmergencyResponseEmergencyContactsFillingDialogFragment.getInstance(locationId)
        navigator?.startDialogFragmentForResult(
            dialog,
            SettingsEmergencyResponseEmergencyContactsFillingDialogFragment.TAG,
            "request_key",
            callback
        )
    }

    /**
     * Same flow as toAddContact; the only difference is that contactId is passed to getInstance.
     */
    override fun toEditContact(locationId: String, contactId: String, callback: (Bundle) -> Void?) {
        val dialog = SettingsEmergencyResponseEmergencyContactsFillingDialogFragment.getInstance(locationId, contactId)
        navigator?.startDialogFragmentForResult(
            dialog,
            SettingsEmergencyResponseEmergencyContactsFillingDialogFragment.TAG,
            "request_key",
            callback
        )
    }
}
