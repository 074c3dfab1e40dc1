/*
 * Renders call-a-friend contacts as rows showing a name, a number, a colored icon and an initial,
 * and forwards row taps to the listener given to the adapter. Each view holder receives that
 * listener when it is created and sets the row click in bind, so a tap reports the item that was
 * bound last.
 */
package com.lansalor.app.main.emergency.callfriend

import android.view.ViewGroup

import com.lansalor.app.databinding.ItemFriendContactBinding
import com.lansalor.commonresources.R
import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class FriendContactsAdapter(val clickListener: (CallAFriendContact) -> Unit) :
    BaseRecyclerAdapter<CallAFriendContact, FriendContactsAdapter.CallAFriendContactViewHolder>() {

    companion object {
        private val iconColors = listOf(
            R.color.arlo_dark_navy,
            R.color.arlo_green,
            R.color.medium_gray_day,
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallAFriendContactViewHolder =
        CallAFriendContactViewHolder(parent, clickListener)

    class CallAFriendContactViewHolder(
        parent: ViewGroup,
        val clickListener: (CallAFriendContact) -> Unit
    ) : BaseRecyclerAdapter.ItemViewHolder<CallAFriendContact>(parent, com.lansalor.app.R.layout.item_friend_contact) {

        private val binding: ItemFriendContactBinding = ItemFriendContactBinding.bind(itemView)

        override fun bind(item: CallAFriendContact) {
            binding.root.setOnClickListener { clickListener(item) }
            binding.friendName.text = item.name
            binding.friendNumber.text = item.phoneNumber

            // Colors cycle by adapter position: position 4 gives 4 % 3 = 1, which is the second
            // color.
            binding.icon.setImageResource(iconColors[bindingAdapterPosition % iconColors.size])
            // A null or blank name shows no initial; "Ann" shows "A".
            binding.initialLetter.text = item.name?.takeIf { it.isNotBlank() }?.first()?.toString() ?: ""
        }
    }
}
