/*
 * Shows a list of call-a-friend contacts and lets the user call one after confirming in a dialog.
 * The presenter built in createPresenter supplies the contacts through showFriends, which passes
 * them to the adapter. A tap on a row comes back through onContactClicked, which opens the dialog
 * and starts dialing. The view binding is usable only between onCreateView and onDestroyView.
 */
package com.lansalor.app.main.emergency.callfriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentCallFriendBinding
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact
import com.lansalor.ui.mvp.BaseViewFragment
import com.lansalor.ui.utils.Dialer
import com.lansalor.ui.utils.SpaceItemDecoration

class CallFriendFragment : BaseViewFragment<CallFriendView, CallFriendPresenter>(R.layout.fragment_call_friend), CallFriendView {

    /**
     * Created once per fragment instance, so it survives view recreation and is attached to each
     * new RecyclerView in onViewCreated.
     */
    private val adapter = FriendContactsAdapter(::onContactClicked)

    private var _binding: FragmentCallFriendBinding? = null
    /**
     * Throws if read before onCreateView binds it or after onDestroyView clears it.
     */
    private val binding: FragmentCallFriendBinding get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = super.onCreateView(inflater, container, savedInstanceState)?.also {
        // Binds to the view the base class returns instead of inflating a second one.
        _binding = FragmentCallFriendBinding.bind(it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.friendsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.friendsRecyclerView.adapter = adapter
        binding.friendsRecyclerView.addItemDecoration(createItemDecoration())
        binding.back.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The list is set up before the base call, so the adapter is in place before the base
        // class handles the created view.
        super.onViewCreated(view, savedInstanceState)
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        val leftRightSpace = resources.getDimensionPixelSize(R.dimen.call_friend_item_left_right_space)
        val topBottomSpace = resources.getDimensionPixelSize(R.dimen.call_friend_item_top_bottom_space)
        // The same spacing is used on the left and right, and on top and bottom.
        return SpaceItemDecoration(leftRightSpace, leftRightSpace, topBottomSpace, topBottomSpace)
    }

    private fun onContactClicked(contact: CallAFriendContact) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(contact.phoneNumber)
        builder.setPositiveButton(R.string.settings_nsp_tray_call_friend) { dialog, _ ->
            dialog.dismiss()
            // Only the positive button starts dialing; cancel just closes the dialog.
            Dialer(activity).dial(contact.phoneNumber)
        }
        builder.setNegativeButton(R.string.button_cancel) { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    override fun createPresenter(): CallFriendPresenter {
        val getCallAFriendContactsInteractor = EmergencyApiModule.dependencies.getCallAFriendContactsInteractor()
        return CallFriendPresenter(getCallAFriendContactsInteractor)
    }

    override fun showFriends(friends: List<CallAFriendContact>) {
        adapter.setItems(friends)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the base teardown so the binding no longer holds the destroyed view.
        _binding = null
    }
}
