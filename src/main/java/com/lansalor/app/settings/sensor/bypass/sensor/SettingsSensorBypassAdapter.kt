/*
 * Shows the title of each BypassOptionItem as a row and passes the tapped row's length, not its
 * title or position, to the listener.
 */
package com.lansalor.app.settings.sensor.bypass.sensor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.ListItemSettingsSensorBypassBinding

/**
 * Recycle view adapter for displaying available bypass options.
 */
internal class SettingsSensorBypassAdapter(
    private val dataSet: List<BypassOptionItem>,
    private val onBypassItemClickListener: (length: Int) -> Unit
) : RecyclerView.Adapter<SettingsSensorBypassAdapter.SelectionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding =
            ListItemSettingsSensorBypassBinding.inflate(inflater, parent, false)
        val holder = SelectionViewHolder(binding)
        // The click listener is attached once per holder and reads bindingAdapterPosition at click
        // time. A recycled holder therefore reports the item it shows now, and rebinding only
        // needs to swap the text.
        binding.tvBypassOption.setOnClickListener {
            onBypassItemClickListener.invoke(dataSet[holder.bindingAdapterPosition].length)
        }
        return holder
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        val item: BypassOptionItem = dataSet[position]

        holder.bind(item)
    }

    class SelectionViewHolder(
        private val itemBinding: ListItemSettingsSensorBypassBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Only the title is displayed, while length is used only by the click callback.
         */
        fun bind(item: BypassOptionItem) {
            itemBinding.tvBypassOption.text = item.itemTitle
        }
    }

    override fun getItemCount() = dataSet.size
}
