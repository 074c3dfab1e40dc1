package com.lansalor.app.settings.sensor.bypass

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.ListItemSettingsSensorBypassBinding

/**
 * Adapter for the sensor bypass option list
 */
class SettingsSensorBypassAdapter(
    private val dataSet: List<BypassOptionItem>,
    private val onBypassItemClickListener: (Int) -> Unit
) :
    RecyclerView.Adapter<SettingsSensorBypassAdapter.SelectionViewHolder>() {

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    class SelectionViewHolder(private val itemBinding: ListItemSettingsSensorBypassBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Function that set the binding to bypass option item
         */
        fun bind(item: BypassOptionItem) {
            itemBinding.tvBypassOption.text = item.itemTitle
        }
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {

        // Create a new view, which defines the UI of the list item
        val binding = ListItemSettingsSensorBypassBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        // Created before the click listener so the lambda can read the holder's current adapter
        // position.
        val holder = SelectionViewHolder(binding)

        // Set item view click listener
        binding.tvBypassOption.setOnClickListener {
            // The position is read at click time, not bind time, so the item tapped is the one now
            // shown; only the item's length reaches the listener.
            onBypassItemClickListener(dataSet[holder.bindingAdapterPosition].length)
        }

        return holder
    }

    override fun getItemCount() = dataSet.size

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        // Positions come from the layout manager and stay within getItemCount.
        holder.bind(dataSet[position])
    }
}
