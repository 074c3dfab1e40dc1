/*
 * Shows call-a-friend contacts in a RecyclerView and lets the user dial one after confirming in a
 * dialog. The presenter pushes contacts in through showFriends, and a row click opens
 * CallAFriendDialog, whose call button hands the number to Dialer. createPresenter returns the
 * lateinit field filled by injection in onAttach, so reading it before then throws. onDestroyView
 * drops the adapter and listener so they do not outlive the view.
 */
package com.lansalor.ui.presentation.fragment.friends

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.FragmentEmergencyFriendsListBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.di.component.EmergencyResponseUiComponentHolder
import com.lansalor.ui.presentation.adapter.FriendContactsAdapter
import com.lansalor.ui.presentation.dialog.CallAFriendDialog
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.utils.Dialer
import com.lansalor.ui.utils.SpaceItemDecoration

import javax.inject.Inject

class FriendsListFragment :
    BaseEmergencyFragment<FriendsListView, FriendsListPresenter>(R.layout.fragment_emergency_friends_list), FriendsListView {

    @Inject
    lateinit var friendsListPresenter: FriendsListPresenter

    /**
     * The calls below read this with safe calls, so if no binding is available the list setup does
     * nothing.
     */
    private val binding by viewBinding(FragmentEmergencyFriendsListBinding::bind)

    private var actionListener: FriendsListView.ActionListener? = null

    /**
     * Null before onViewCreated and after onDestroyView, so showFriends called at those times
     * drops the contacts.
     */
    private var adapter: FriendContactsAdapter? = null

    override fun createPresenter(): FriendsListPresenter = friendsListPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListFriendsAdapter()
    }

    override fun onDestroyView() {
        // After this, showFriends is a no-op until the next onViewCreated builds a new adapter.
        actionListener = null
        adapter = null
        super.onDestroyView()

    }

    /**
     * Runs once per view creation, so each new RecyclerView gets one fresh adapter and one
     * decoration.
     */
    private fun initListFriendsAdapter() {
        adapter = FriendContactsAdapter { contact: CallAFriendContact ->
            onContactClicked(contact)
        }
        binding?.contactsList?.adapter = adapter
        binding?.contactsList?.addItemDecoration(createItemDecoration())
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        val spacingHorizontal = resources.getDimensionPixelSize(R.dimen.call_friend_item_left_horizontal_space)
        val spacingVertical = resources.getDimensionPixelSize(R.dimen.call_friend_item_top_bottom_space)
        // Each dimension is passed twice, so opposite sides get the same spacing.
        return SpaceItemDecoration(spacingHorizontal, spacingHorizontal, spacingVertical, spacingVertical)
    }

    override fun showFriends(friends: List<CallAFriendContact>) {
        adapter?.setItems(friends)
    }

    override fun setActionListener(actionListener: FriendsListView.ActionListener) {
        this.actionListener = actionListener
    }

    private fun onContactClicked(contact: CallAFriendContact) {
        // Only the dialog's call button dials.
        val dialog = CallAFriendDialog(requireContext(),
                number = contact.phoneNumber,
                onCallClick = { Dialer(activity).dial(contact.phoneNumber) })
        dialog.show()
    }

    companion object {
        fun newInstance(): FriendsListFragment {
            return FriendsListFragment()
        }
    }
}
