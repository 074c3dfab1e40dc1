/*
 * The view receives contact lists, and its action listener declares no methods.
 */
package com.lansalor.ui.presentation.fragment.friends

import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact
import com.lansalor.base.clean.ui.BaseView

interface FriendsListView : BaseView {
    fun showFriends(friends: List<CallAFriendContact>)
    fun setActionListener(actionListener: ActionListener)

    interface ActionListener
}
