/*
 * Lists friend contacts for calling. Each row shows the name with its first character uppercased,
 * the phone number, and the name's first character on a coloured card. Tapping a row passes its
 * contact to the click listener given to the adapter.
 */
package com.lansalor.ui.presentation.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.EmergencyItemFriendContactBinding
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class FriendContactsAdapter(val clickListener : ((CallAFriendContact) -> Unit)) :
    BaseRecyclerAdapter<CallAFriendContact, FriendContactsAdapter.CallAFriendContactViewHolder>() {

    companion object {
        /**
         * Card colours repeat every three rows by adapter position, so adjacent rows never share
         * one.
         */
        private val iconColors = listOf(
            R.color.venice_blue,
            com.lansalor.commonresources.R.color.cerulean,
            com.lansalor.commonresources.R.color.manatee
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallAFriendContactViewHolder {
        return CallAFriendContactViewHolder(parent, clickListener)
    }

    class CallAFriendContactViewHolder(parent: ViewGroup, val clickListener: ((CallAFriendContact) -> Unit)) :
        BaseRecyclerAdapter.ItemViewHolder<CallAFriendContact>(parent, R.layout.emergency_item_friend_contact) {

        private val binding = EmergencyItemFriendContactBinding.bind(itemView)

        override fun bind(item: CallAFriendContact) {
            // The listener is set on every bind, so a recycled row reports its current item.
            binding.root.setOnClickListener {
                clickListener.invoke(item)
            }
            // Uppercases only the first character; an empty name stays empty.
            binding.name.text =
                "${item.name.take(1).uppercase()}${item.name.drop(1)}"
            binding.number.text = item.phoneNumber
            // For example, position 4 gives 4 % 3 = 1, so the card is cerulean.
            binding.firstSymbolBackground.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, iconColors[bindingAdapterPosition % iconColors.size]))
            binding.firstSymbol.text = item.name.take(1)
        }
    }
}
