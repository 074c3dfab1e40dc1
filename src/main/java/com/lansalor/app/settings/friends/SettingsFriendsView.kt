package com.lansalor.app.settings.friends

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.base.view.SettingsView

/**
 * The friends screen as SettingsFriendsPresenter drives it: a loading state, the friends list,
 * an error message and whether sharing can be turned on.
 */
interface SettingsFriendsView : SettingsView {

    override fun startLoading()

    override fun stopLoading()

    fun setFriends(friends: List<Friend>)

    override fun displayError(message: String)

    fun setSharingEnabled(enabled: Boolean)
}
