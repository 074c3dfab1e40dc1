/*
 * Lists the device filters as rows showing a name, an icon and a switch for the item's selected
 * flag. A tap on the row or a user toggle of the switch passes that row's DeviceFilter to the
 * click listener. The adapter never changes selection itself.
 */
package com.lansalor.feed.ui.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.feed.databinding.FilterListItemBinding

class FilterDevicesAdapter(
    val data: List<FilterItem.DeviceFilter>,
    val clickListener: FilterItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private inner class FilterDeviceViewHolder(val binding: FilterListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                // bindingAdapterPosition is NO_POSITION while a row is being removed or is not
                // laid out, so such taps are dropped instead of indexing data with -1.
                if (position != RecyclerView.NO_POSITION) clickListener.onClick(data[position])
            }

            binding.filterSwitch.setOnCheckedChangeListener { view, _ ->
                val position = bindingAdapterPosition
                // bind sets isChecked in code, which also fires this listener. isPressed is true
                // only for a touch, so recycling a row sends no click.
                if (view.isPressed && position != RecyclerView.NO_POSITION) clickListener.onClick(data[position])
            }
        }

        fun bind(item: FilterItem.DeviceFilter) {
            binding.name.setText(item.deviceName)
            binding.image.setImageResource(item.deviceIcon)
            binding.filterSwitch.isChecked = item.isSelected
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = FilterListItemBinding.inflate(layoutInflater, parent, false)
        return FilterDeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filter = data[position]
        if (holder is FilterDeviceViewHolder) {
            holder.bind(filter)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
