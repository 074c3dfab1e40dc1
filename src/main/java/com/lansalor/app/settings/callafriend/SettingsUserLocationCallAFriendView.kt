/*
 * Declares the contract between the call-a-friend settings screen and its presenter. The view
 * forwards user actions through ActionListener and receives the location name, contacts, mode,
 * button states and result messages.
 */
package com.lansalor.app.settings.callafriend

import com.lansalor.app.e911.FriendContact
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsUserLocationCallAFriendView : SettingsView {

    interface ActionListener {

        /**
         * The presenter treats an index past the current list end as a new contact.
         */
        fun onContactChangedAction(index: Int, contact: FriendContact)

        fun onContactDeleteAction(index: Int)

        fun onPickContactAction()

        fun onEditContactsAction()

        fun onConfirmChangesAction()

        /**
         * @return: If the action is consumed by the receiver.
         */
        fun onBackAction(): Boolean

    }

    fun setActionListener(actionListener: ActionListener?)

    fun setPickContactActionEnabled(isEnabled: Boolean)

    fun setActionMode(actionMode: FriendContactMode)

    fun setActionEnabled(isEnabled: Boolean)

    fun setData(
        locationName: String,
        contactsMaxCount: Int
    )

    fun setContacts(contacts: List<FriendContact>)

    fun showChangesSavedMessage()

    fun displayOperationFailedError()

}
