/*
 * Edit-screen view contract that adds accept-status display and listener registration; the
 * presenter implements ActionListener to receive save and delete clicks.
 */
package com.lansalor.app.settings.friends.location.edit

import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailView

interface SettingsFriendDetailEditView : SettingsFriendDetailView {

    fun setFriendAcceptStatus(isAccepted: Boolean)
    fun setActionListener(listener: ActionListener?)

    interface ActionListener {
        fun onEditFriendSelected()
        fun onDeleteFriendSelected()
    }
}
