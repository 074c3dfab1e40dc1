/*
 * Lists devices as rows with an icon, a name and a radio button, and tracks which single row is
 * selected. The selection lives in the adapter, so callers read it back through selectedDevice.
 */
package com.lansalor.app.dashboard.add.device

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.databinding.WidgetAddDeviceSelectionItemBinding
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.module.BaseArloDeviceModule

class WidgetAddDeviceSelectionAdapter(
    var items: List<BaseArloDeviceModule>
) : RecyclerView.Adapter<WidgetAddDeviceSelectionAdapter.DeviceViewHolder>() {

    /**
     * Holds the adapter position of the chosen row. It starts at NO_POSITION, so nothing is
     * selected until the user taps a radio.
     */
    var selectedItem: Int = RecyclerView.NO_POSITION

    /**
     * Returns null while nothing is selected, because getOrNull rejects the NO_POSITION index, and
     * also when the index is past the end of the list.
     */
    val selectedDevice: BaseArloDeviceModule? get() = items.getOrNull(selectedItem)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = WidgetAddDeviceSelectionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.binding.icon.setImageResource(DeviceIconFactory.getDeviceIcon(items[position]))
        holder.binding.label.text = items[position].deviceName
        holder.binding.radio.isChecked = position == selectedItem
        // The tapped radio checks itself. Only the previously selected row is refreshed, so its
        // rebind sees position != selectedItem and unchecks it. For example, after a tap on row 3
        // while row 1 was selected, row 1 is rebound as unchecked.
        holder.binding.radio.setOnClickListener {
            val oldSelected = selectedItem
            selectedItem = position
            notifyItemChanged(oldSelected)
        }
    }

    override fun getItemCount(): Int = items.size


    inner class DeviceViewHolder(
        val binding: WidgetAddDeviceSelectionItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

}
