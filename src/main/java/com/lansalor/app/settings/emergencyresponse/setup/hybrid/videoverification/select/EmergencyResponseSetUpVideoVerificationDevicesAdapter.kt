/*
 * Lists the devices that can be chosen for video verification, each row showing an icon, a name
 * and a switch. DiffUtil matches rows by deviceUniqueId and redraws a row only when its item is no
 * longer equal. Switch changes go to the supplied listener with the row's device id, so the
 * selection state lives outside this adapter.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.EmergencyResponseSetUpVideoVerificationSelectionEntryItemBinding

class EmergencyResponseSetUpVideoVerificationDevicesAdapter(
        private val checkedListener: OnVideoVerificationDevicesDisplayChecked
) :
        ListAdapter<VideoVerificationDevicesDisplay, EmergencyResponseSetUpVideoVerificationDevicesAdapter.DeviceViewHolder>(
                diffUtilCallback
        ) {

    fun interface OnVideoVerificationDevicesDisplayChecked {
        fun checked(deviceUniqueId: String, checked: Boolean)
    }

    companion object {
        /**
         * A device that keeps its id but changes, for example its selected flag, counts as the
         * same row with changed contents, so that row is rebound in place rather than removed and
         * re-added.
         */
        val diffUtilCallback = object : DiffUtil.ItemCallback<VideoVerificationDevicesDisplay>() {
            override fun areItemsTheSame(
                    oldItem: VideoVerificationDevicesDisplay,
                    newItem: VideoVerificationDevicesDisplay
            ): Boolean = oldItem.deviceUniqueId == newItem.deviceUniqueId

            override fun areContentsTheSame(
                    oldItem: VideoVerificationDevicesDisplay,
                    newItem: VideoVerificationDevicesDisplay
            ): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding =
                EmergencyResponseSetUpVideoVerificationSelectionEntryItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )

        val viewHolder =
                DeviceViewHolder(
                        binding
                )

        // Registered once per holder; the position is looked up when the switch changes, so a
        // recycled holder reports the item it currently shows. Because the listener stays
        // attached, setting isChecked in bind also calls it whenever the new value differs,
        // passing that item's stored selected value.
        viewHolder.binding.deviceSwitch.setOnCheckedChangeListener { _, isChecked ->
            checkedListener.checked(getItem(viewHolder.bindingAdapterPosition).deviceUniqueId, isChecked)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DeviceViewHolder(
            val binding: EmergencyResponseSetUpVideoVerificationSelectionEntryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(deviceDisplay: VideoVerificationDevicesDisplay) {
            binding.deviceIcon.setImageResource(deviceDisplay.deviceIconId)
            binding.deviceName.setText(deviceDisplay.deviceName)
            // Restores the switch from the item on every bind, so a recycled row never keeps the
            // previous device's switch state.
            binding.deviceSwitch.isChecked = deviceDisplay.deviceSelected

        }

    }
}
