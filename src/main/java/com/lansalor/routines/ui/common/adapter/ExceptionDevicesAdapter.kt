/*
 * Shows each device in a device-to-state map as a row with its name, icon and a status label. Rows
 * are read by position, so their order follows the map's index order and the item count is its
 * size. The map is stored by reference, so later changes to it appear only after a notify call.
 */
package com.lansalor.routines.ui.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.commonresources.R
import com.lansalor.routines.databinding.OfflineDeviceItemBinding
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceState

class ExceptionDevicesAdapter(private val statesForDevices: ArrayMap<ArloDevice, DeviceState>) : RecyclerView.Adapter<ExceptionDevicesAdapter.OfflineDeviceViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfflineDeviceViewHolder {
        val binding = OfflineDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OfflineDeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OfflineDeviceViewHolder, position: Int) {
        // Calling keyAt and valueAt with the same position yields a matching device and state.
        val device = statesForDevices.keyAt(position)
        holder.bind(device, statesForDevices.valueAt(position))
    }

    override fun getItemCount() = statesForDevices.size

    inner class OfflineDeviceViewHolder(val binding: OfflineDeviceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(device: ArloDevice, deviceState: DeviceState) {
            binding.run {
                name.text = device.name
                icon.setImageResource(device.deviceIcon)
                // Offline shows the offline label, and a disabled Online device shows the disabled
                // label. An enabled Online device or Unknown sets the text to null, which leaves
                // the status empty.
                status.text = when (deviceState) {
                    DeviceState.Offline -> itemView.context.getString(R.string.status_label_offline)
                    is DeviceState.Online -> if (!deviceState.isEnabled) itemView.context.getString(R.string.status_label_disabled) else null
                    DeviceState.Unknown -> null
                }
            }
        }
    }
}
