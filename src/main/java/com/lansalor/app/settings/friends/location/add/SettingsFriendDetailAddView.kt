package com.lansalor.app.settings.friends.location.add

import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailView

/**
 * Add-friend view contract, which adds a nullable listener for the send invite action.
 */
interface SettingsFriendDetailAddView : SettingsFriendDetailView {

    fun setActionListener(listener: ActionListener?)

    interface ActionListener {
        fun onCreateFriendSelected()
    }
}
