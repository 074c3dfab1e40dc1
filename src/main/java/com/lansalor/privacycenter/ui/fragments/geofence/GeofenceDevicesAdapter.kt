/*
 * Shows geofence devices one row each and reports edit and remove taps to the ActionsListener
 * passed in. Lists are submitted through ListAdapter, which uses GeofenceDevicesDiffCallback to
 * match rows by deviceId and redraw only rows whose values changed. Each ViewHolder wires its
 * click listeners once and looks up its device from the adapter at tap time, so a recycled or
 * moved row reports the item it shows now.
 */
package com.lansalor.privacycenter.ui.fragments.geofence

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.commonresources.R
import com.lansalor.privacycenter.databinding.ItemGeofenceDeviceBinding
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesContract.UiGeofenceDevice

internal class GeofenceDevicesAdapter(private val actionsListener: ActionsListener) :
    ListAdapter<UiGeofenceDevice, GeofenceDevicesAdapter.ViewHolder>(GeofenceDevicesDiffCallback()) {

    /**
     * Receives row actions; both methods get the whole UiGeofenceDevice at the tapped row.
     */
    interface ActionsListener {
        fun onDeviceEdit(device: UiGeofenceDevice)
        fun onDeviceRemove(deviceId: UiGeofenceDevice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemGeofenceDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemGeofenceDeviceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Read at click time rather than captured in bind, so a row shifted by a list update still
         * reports the device now at its position.
         */
        private val boundDevice: UiGeofenceDevice
            get() = getItem(bindingAdapterPosition)

        /**
         * Listeners are set once per holder, not on every bind; bind only updates texts and
         * visibility.
         */
        init {
            binding.editDevice.setOnClickListener {
                // The position is NO_POSITION (-1) while the row is being removed or before the
                // adapter settles, and getItem(-1) would throw, so such a tap is dropped.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                actionsListener.onDeviceEdit(boundDevice)
            }

            binding.removeDevice.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                actionsListener.onDeviceRemove(boundDevice)
            }
        }

        fun bind(device: UiGeofenceDevice) {
            binding.deviceName.text = device.deviceName
            binding.deviceOwnerName.text = binding.root.context
                .getString(R.string.abe9e95c63ef656ebc4b89ac7f65a38b9, device.deviceOwnerName)

            // Only the edit button depends on isEditable; bind never changes the remove button's
            // visibility.
            binding.editDevice.isVisible = device.isEditable
        }
    }

    private companion object {
        class GeofenceDevicesDiffCallback : DiffUtil.ItemCallback<UiGeofenceDevice>() {
            /**
             * Identity is deviceId alone, so a renamed device updates the same row rather than
             * being treated as a removal plus an insertion.
             */
            override fun areItemsTheSame(oldItem: UiGeofenceDevice, newItem: UiGeofenceDevice): Boolean {
                return oldItem.deviceId == newItem.deviceId
            }

            override fun areContentsTheSame(oldItem: UiGeofenceDevice, newItem: UiGeofenceDevice): Boolean {
                // Compares whole items with equals, so any differing field rebinds the row.
                return oldItem == newItem
            }
        }
    }
}
