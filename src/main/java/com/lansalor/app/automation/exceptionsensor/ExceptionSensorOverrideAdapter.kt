/*
 * Shows exception devices in a RecyclerView, one row per ExceptionDeviceData, each with an icon, a
 * state label and the device name. setItems swaps the whole backing list and redraws every row.
 * onBindViewHolder hands the item at a position to the view holder. The holder picks the label
 * from the exception state, and the icon from the item kind, its state and, for sensors, the
 * access type.
 */
package com.lansalor.app.automation.exceptionsensor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.databinding.ExceptionSensorListItemBinding
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.sensors.SensorAccessConfiguration
import com.lansalor.routines.domain.modes.active.DeviceExceptionState

class ExceptionSensorOverrideAdapter(
    private var items: List<ExceptionDeviceData>,
) :
    RecyclerView.Adapter<ExceptionSensorOverrideAdapter.ExceptionSensorViewHolder>() {

    /**
     * The list reference is replaced without diffing, so every visible row is rebound. Later edits
     * to the passed list show only after another setItems call.
     */
    fun setItems(items: List<ExceptionDeviceData>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExceptionSensorViewHolder {
        val binding: ExceptionSensorListItemBinding = ExceptionSensorListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ExceptionSensorViewHolder(binding)

    }

    override fun onBindViewHolder(holder: ExceptionSensorViewHolder, position: Int) {
        // The position is bounded by getItemCount, so it stays valid while the list only changes
        // through setItems.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ExceptionSensorViewHolder(private val binding: ExceptionSensorListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ExceptionDeviceData) {
            // The when covers both exception states with no else branch. A new
            // DeviceExceptionState value therefore must be mapped here before this compiles.
            val stateStringRes: Int = when (item.state) {
                DeviceExceptionState.Offline -> R.string.arlo_unavailable
                DeviceExceptionState.Open -> R.string.safe_set_mode_exception_state_open
            }
            binding.icon.setImageResource(getItemIcon(item))
            binding.deviceState.setText(stateStringRes)
            binding.deviceName.setText(item.device.deviceName)
        }

        @SuppressLint("ResourceType")
        @DrawableRes
        private fun getItemIcon(item: ExceptionDeviceData): Int {
            // Other devices and any offline item fall back to the generic device icon, so only an
            // online sensor gets an access-specific icon. For example, an open Window sensor shows
            // ic_window, while the same sensor offline shows the factory icon.
            return if (item is ExceptionDeviceData.OtherDevice || item.state == DeviceExceptionState.Offline)
                DeviceIconFactory.getDeviceIcon(item.device)
            else {
                when (item) {
                    is ExceptionDeviceData.Sensor -> when (item.accessType) {
                        SensorAccessConfiguration.Door -> R.drawable.ic_door
                        SensorAccessConfiguration.Garage -> R.drawable.ic_garage
                        SensorAccessConfiguration.Window -> R.drawable.ic_window
                        // This return leaves getItemIcon directly with the factory icon and skips
                        // the toInt applied to the other branches.
                        SensorAccessConfiguration.Unknown -> return DeviceIconFactory.getDeviceIcon(item.device)
                    }.toInt()

                    else -> DeviceIconFactory.getDeviceIcon(item.device)
                }
            }
        }
    }
}
