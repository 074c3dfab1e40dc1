/*
 * Renders each pass as a titled row with a checkbox and reports every click to the caller, while
 * keeping at most one row checked. Rows are read from the constructor list. getItemCount and
 * onBindViewHolder do not consult ListAdapter's own current list.
 */
package com.lansalor.app.setup.nfc.select

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.ChooseYourArloPassListItemBinding
import com.lansalor.devices.setup.nfc.repository.model.NfcPass
import com.lansalor.ui.utils.inflate

internal class ChooseArloPassListAdapter(
    private val dataSet: List<NfcPass>,
    private val listener: (NfcPass) -> Unit
) : ListAdapter<NfcPass, ChooseArloPassListAdapter.PassItemHolder>(DiffCallback()) {

    /**
     * Id of the checked pass. It stays null until a row with a non-null id is clicked, and each
     * later click replaces it.
     */
    private var selectedPassId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassItemHolder {
        return PassItemHolder(inflate(parent, R.layout.choose_your_arlo_pass_list_item))
    }

    override fun onBindViewHolder(holder: PassItemHolder, position: Int) {
        holder.bind(dataSet[position], selectedPassId) {
            selectedPassId = it
            // Every row is rebound so the previously checked box clears and the new one is
            // checked. For example, clicking row 2 after row 0 unchecks row 0 and checks row 2.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = dataSet.size

    internal inner class PassItemHolder(parent: View) : RecyclerView.ViewHolder(parent) {

        private val viewBinding = ChooseYourArloPassListItemBinding.bind(itemView)

        /**
         * Reads the holder's current adapter position, so the listener gets the pass shown in the
         * row at click time.
         */
        private fun getBindedItem() = dataSet[bindingAdapterPosition]

        fun bind(item: NfcPass, selectedPassId: String?, onClick: (String) -> Unit) {
            with(viewBinding) {
                title.text = item.name
                checkbox.isChecked = item.id == selectedPassId
                root.setOnClickListener {
                    // The listener fires on each click even when the pass id is null. Only a
                    // non-null id moves the check mark.
                    listener(getBindedItem())
                    item.id?.let { onClick(it) }
                }
            }
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<NfcPass>() {
        override fun areItemsTheSame(oldItem: NfcPass, newItem: NfcPass): Boolean {
            return oldItem::class.java === newItem::class.java
        }

        override fun areContentsTheSame(oldItem: NfcPass, newItem: NfcPass): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: NfcPass, newItem: NfcPass): Any {
            return Unit
        }
    }
}
