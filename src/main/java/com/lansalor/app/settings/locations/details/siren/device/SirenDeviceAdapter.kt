/*
 * Shows siren-capable devices as tappable checkbox rows and reports each tap through a callback
 * instead of changing the row itself. Submitted lists are diffed by device id, each row inflates
 * its own binding, and the click listener looks up the row's current item when the tap happens. It
 * passes that device's id and the inverse of its selected flag to the callback. A row's checkbox
 * only changes once a new list with the flipped flag is submitted, so the caller owns the
 * selection state.
 */
package com.lansalor.app.settings.locations.details.siren.device

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemDeviceSirenSwitchBinding
import com.lansalor.app.settings.locations.details.siren.SirenContract

class SirenDeviceAdapter(
    private val onSirenStateChanged: (deviceId: String, enabled: Boolean) -> Unit,
    diffCallback: DiffUtil.ItemCallback<SirenContract.Device> = diffUtilCallback
) : ListAdapter<SirenContract.Device, SirenDeviceAdapter.ViewHolder>(diffCallback) {

    companion object {
        val diffUtilCallback = object : DiffUtil.ItemCallback<SirenContract.Device>() {
            // Items match by device id, so a device whose selected flag flips counts as a changed
            // item and its row is updated in place.
            override fun areItemsTheSame(oldItem: SirenContract.Device, newItem: SirenContract.Device): Boolean =
                oldItem.domainMeta.deviceId == newItem.domainMeta.deviceId

            override fun areContentsTheSame(oldItem: SirenContract.Device, newItem: SirenContract.Device): Boolean =
                oldItem == newItem

            // Returning no payload means a changed row is rebound in full through
            // onBindViewHolder, not partially updated.
            override fun getChangePayload(oldItem: SirenContract.Device, newItem: SirenContract.Device): Any? = null
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val binding = ItemDeviceSirenSwitchBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding).apply {
            // Tapping a row toggles the siren state of that device
            binding.root.setOnClickListener {
                // The holder can report NO_POSITION while its row is being removed or the list is
                // being updated, and getItem would fail with that index.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The item is read at tap time rather than captured at creation, because recycled
                // holders show different devices over their lifetime.
                val device = getItem(bindingAdapterPosition)
                onSirenStateChanged(device.domainMeta.deviceId, !device.selected)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ViewHolder(val binding: ItemDeviceSirenSwitchBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Only the icon shows the selected state, picking the checked or unchecked drawable on
         * every bind so a recycled row never keeps the previous device's state.
         */
        fun bind(item: SirenContract.Device) = with(binding) {
            icon.setImageResource(
                if (item.selected) R.drawable.ic_checkbox_checked_enabled
                else R.drawable.ic_checkbox_unchecked_enabled
            )

            text.setText(item.deviceName)
        }
    }
}
