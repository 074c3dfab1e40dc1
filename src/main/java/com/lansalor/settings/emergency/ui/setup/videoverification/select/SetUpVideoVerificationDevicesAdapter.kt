/*
 * Shows a list of devices, each a name with an on/off switch, and reports every switch change to a
 * callback as the device's unique id plus the new checked state. Items arrive through
 * ListAdapter's submitList. The companion diff callback matches entries by deviceUniqueId and
 * compares them by equality, so only rows that changed are rebound. Each view holder gets its
 * switch listener once, at creation, and looks up its current item when the switch changes.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.settingsemergencyresponse.databinding.SetUpVideoVerificationSelectionEntryItemBinding

class SetUpVideoVerificationDevicesAdapter(
    private val checkedListener: OnVideoVerificationDevicesDisplayChecked,
) :
    ListAdapter<VideoVerificationDevicesDisplay, SetUpVideoVerificationDevicesAdapter.DeviceViewHolder>(
        diffUtilCallback
    ) {

    class DeviceViewHolder(val binding: SetUpVideoVerificationSelectionEntryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Writes the item's name and selected flag into the row. Because the switch listener is
         * already attached, setting isChecked to a different state also reaches checkedListener
         * with this item's stored value.
         */
        fun bind(deviceDisplay: VideoVerificationDevicesDisplay) {
            with(binding) {
                deviceName.setText(deviceDisplay.deviceName)
                deviceSwitch.isChecked = deviceDisplay.deviceSelected
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = SetUpVideoVerificationSelectionEntryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val deviceViewHolder = DeviceViewHolder(binding)

        // Attached once per holder. The item is read from bindingAdapterPosition when the switch
        // changes, so a recycled holder reports whichever device it currently shows.
        deviceViewHolder.binding.deviceSwitch.setOnCheckedChangeListener { _, checked ->
            checkedListener.checked(
                getItem(deviceViewHolder.bindingAdapterPosition).deviceUniqueId,
                checked
            )
        }

        return deviceViewHolder
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun interface OnVideoVerificationDevicesDisplayChecked {
        fun checked(deviceUniqueId: String, checked: Boolean)
    }

    companion object {
        val diffUtilCallback =
            object : DiffUtil.ItemCallback<VideoVerificationDevicesDisplay>() {
                override fun areItemsTheSame(
                    oldItem: VideoVerificationDevicesDisplay,
                    newItem: VideoVerificationDevicesDisplay,
                ): Boolean {
                    return oldItem.deviceUniqueId == newItem.deviceUniqueId
                }

                override fun areContentsTheSame(
                    oldItem: VideoVerificationDevicesDisplay,
                    newItem: VideoVerificationDevicesDisplay,
                ): Boolean {
                    // Same id but a flipped deviceSelected counts as the same item with changed
                    // contents, so the row is rebound in place rather than removed and inserted.
                    return oldItem == newItem
                }
            }
    }
}
