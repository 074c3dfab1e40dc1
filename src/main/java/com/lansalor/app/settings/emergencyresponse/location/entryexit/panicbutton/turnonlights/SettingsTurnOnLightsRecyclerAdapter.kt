/*
 * Shows light items in a list, each row with a title and an icon that is checked or unselected
 * according to item.selected. The supplied diff callback decides which rows change when a new list
 * is submitted. A tap on a row's icon is passed to the listener with that row's item. The adapter
 * never changes selection itself; a new list has to be submitted.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.turnonlights

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemSettingsTurnOnLightsBinding

class SettingsTurnOnLightsRecyclerAdapter(
    diffCallback: DiffUtil.ItemCallback<SettingTurnOnLightItem>,
    private val listener: OnItemClickListener
) : ListAdapter<SettingTurnOnLightItem, SettingsTurnOnLightsRecyclerAdapter.Holder>(diffCallback) {

    class Holder(
        val binding: ItemSettingsTurnOnLightsBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SettingTurnOnLightItem) {
            // drawable resources for the selected and unselected states
            binding.icon.setImageResource(
                if (item.selected) R.drawable.ic_checkcircle_icon else R.drawable.ic_radio_button_unselected
            )
            binding.text.text = item.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemSettingsTurnOnLightsBinding.inflate(inflater, parent, false)

        val holder = Holder(binding)

        // The click listener is attached once per holder, and the position is read at click time,
        // so it follows rebinding and moves. Only the icon, not the text, reacts to taps.
        holder.binding.icon.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // When the holder has no position, for example after its item was removed, the tap is
            // ignored.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = getItem(position)
            listener.onItemClicked(item)
        }

        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    fun interface OnItemClickListener {
        fun onItemClicked(item: SettingTurnOnLightItem)
    }
}
