/*
 * View contract for the access screen, adding a setter for the filtered friend list.
 */
package com.lansalor.app.settings.access

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.base.view.SettingsListView

interface SettingsAccessView : SettingsListView {
    fun setFriends(friends: List<Friend>)
}
