/*
 * Shows Device entries in a RecyclerView and takes each row's icon from the supplied model-id
 * function. Assigning items refreshes the whole list. Each row's start margin depends on its type,
 * and gateway rows after the first position show a divider.
 */
package com.lansalor.app.main.locations.device

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.annotation.DimenRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemLocationDeviceBinding

class DevicesAdapter(private val getIconByModelId: (String) -> Int) : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {

    var items = listOf<Device>()
        set(value) {
            field = value
            // Redraws every row on each assignment, even when only part of the list changed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position], position)

    override fun getItemCount() = items.size


    inner class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_location_device,
            parent,
            false
        )
    ) {

        private val viewBinding = ItemLocationDeviceBinding.bind(itemView)

        /**
         * Divider and margin are set again on every bind because recycled holders keep the
         * previous row's state.
         */
        fun bind(device: Device, position: Int) = with(viewBinding) {
            name.text = device.name
            image.setImageResource(getIconByModelId(device.modelId))
            // Example: with gateways at positions 0 and 3, only the row at 3 shows the divider,
            // and child rows never do.
            divider.isVisible = device.type == Device.Type.GATEWAY && position > 0
            (itemView.layoutParams as? MarginLayoutParams)?.marginStart =
                itemView.resources.getDimensionPixelSize(getMarginStart(device.type))
        }


        @DimenRes
        private fun getMarginStart(type: Device.Type): Int {
            return when (type) {
                Device.Type.GATEWAY -> R.dimen.gateway_device_margin_start
                Device.Type.CHILD -> R.dimen.child_device_margin_start
            }
        }
    }
}
