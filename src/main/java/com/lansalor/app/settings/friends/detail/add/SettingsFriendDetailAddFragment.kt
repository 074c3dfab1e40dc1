/*
 * Sets up the friend-detail screen for adding a new friend. It supplies an add presenter, turns
 * the shared resend-invite button into a send-invite button that passes taps to the registered add
 * listener, hides the delete button and sets the toolbar title.
 */
package com.lansalor.app.settings.friends.detail.add

import android.os.Bundle
import android.view.View
import com.lansalor.app.settings.friends.detail.base.SettingsFriendDetailBaseFragment
import com.lansalor.commonresources.R
import com.lansalor.ui.view.ArloToolbar

class SettingsFriendDetailAddFragment : SettingsFriendDetailBaseFragment(), SettingsFriendDetailAddView {

    /**
     * This is assigned through setOnAddFriendRequestListener. It must be set before the send
     * button is tapped, because reading an unassigned lateinit property throws.
     */
    private lateinit var addFriendRequestListener: SettingsFriendDetailAddView.OnAddFriendRequestListener

    override fun createPresenter(savedInstanceState: Bundle?) = SettingsFriendDetailAddPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Super runs first so the base fragment wires its list click listeners before this screen
        // changes the buttons of the shared layout.
        super.onViewCreated(view, savedInstanceState)
        binding.btnResendInvite.setOnClickListener {
            addFriendRequestListener.onAddFriendRequest()
        }
        binding.btnResendInvite.text = getString(R.string.edit_friends_activity_send_invite)
        binding.btnResendInvite.visibility = View.VISIBLE
        binding.btnDeleteFriend.visibility = View.GONE
    }

    /**
     * The back-button handling from the base class is kept, and only the title is replaced.
     */
    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(R.string.edit_friends_label_add_friend))
    }

    //---------------------------------------------------------------------------------------------
    // region Implements SettingsFriendDetailAddView
    //---------------------------------------------------------------------------------------------
    override fun setOnAddFriendRequestListener(listener: SettingsFriendDetailAddView.OnAddFriendRequestListener) {
        addFriendRequestListener = listener
    }
    //---------------------------------------------------------------------------------------------
    // endregion Implements SettingsFriendDetailAddView
    //---------------------------------------------------------------------------------------------
}
