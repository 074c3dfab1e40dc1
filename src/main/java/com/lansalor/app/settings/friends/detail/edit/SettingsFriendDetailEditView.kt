/*
 * View contract for the friend edit screen, adding edit and delete callbacks and control over
 * whether the resend invite button is shown.
 */
package com.lansalor.app.settings.friends.detail.edit

import com.lansalor.app.settings.friends.detail.base.SettingsFriendDetailBaseView

interface SettingsFriendDetailEditView : SettingsFriendDetailBaseView {
    fun setOnEditFriendRequestListener(listener: OnEditFriendRequestListener)
    fun setOnDeleteFriendRequestListener(listener: OnDeleteFriendRequestListener)

    fun setResendInviteVisible(isVisible: Boolean)

    interface OnEditFriendRequestListener {
        fun editFriend()
    }

    interface OnDeleteFriendRequestListener {
        fun deleteFriend()
    }
}
