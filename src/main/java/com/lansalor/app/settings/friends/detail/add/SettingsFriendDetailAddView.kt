/*
 * Extends the shared friend-detail view contract with the single callback the add screen needs: a
 * registered listener that learns when the user asks to send the invite.
 */
package com.lansalor.app.settings.friends.detail.add

import com.lansalor.app.settings.friends.detail.base.SettingsFriendDetailBaseView

interface SettingsFriendDetailAddView : SettingsFriendDetailBaseView {
    fun setOnAddFriendRequestListener(listener: OnAddFriendRequestListener)

    //region Listeners
    //---------------------------------------------------------------------------------------------
    interface OnAddFriendRequestListener {
        fun onAddFriendRequest()
    }
    //---------------------------------------------------------------------------------------------
    //endregion Listeners
}
