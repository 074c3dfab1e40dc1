/*
 * Defines the add-person screen contract. View extends the friend-detail view with friend display
 * and listener registration. ActionListener carries invite, delete and name or email edits back to
 * the presenter.
 */
package com.lansalor.app.settings.people.add

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailView

interface SettingsPersonAddContract {

    interface View: SettingsFriendDetailView {
        fun setFriendInfo(friend: Friend)

        fun setActionListener(listener: ActionListener)
    }

    interface ActionListener {
        fun onSendInvite()

        fun onDeleteFriend()

        fun onFirstName(firstName: String?)

        fun onLastName(lastName: String?)

        fun onEmail(email: String?)

    }

}
