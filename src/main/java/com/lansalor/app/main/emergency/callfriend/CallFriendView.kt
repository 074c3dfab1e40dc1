/*
 * Contract the presenter uses to hand the loaded contacts to the screen.
 */
package com.lansalor.app.main.emergency.callfriend

import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact
import com.lansalor.base.clean.ui.BaseView

interface CallFriendView : BaseView {
    fun showFriends(friends: List<CallAFriendContact>)
}
