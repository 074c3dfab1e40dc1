/*
 * Fills one inflated list row from an EntryDelayDevice and passes taps to an optional listener;
 * create inflates the row, then bind is called for each item. bind never changes the item, so
 * after a tap the row looks the same until the caller updates its data and binds the row again.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.data

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.databinding.SettingsEntryDelayListItemBinding
import com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome.SettingsArmAwayHomeView
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceIconFactory

class EntryDelayDeviceViewHolder(
    private val binding: SettingsEntryDelayListItemBinding,
    private val onClickListener: SettingsArmAwayHomeView.EntryDelayDeviceClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(entryDelayDevice: EntryDelayDevice) {
        binding.name.setText(entryDelayDevice.deviceName)
        binding.image.setImageResource(
            DeviceIconFactory.getDeviceIconByModelId(
                entryDelayDevice.modelId
            )
        )
        // The checkbox icon shows the enabled flag as it was at bind time; tapping does not swap
        // it here.
        if (entryDelayDevice.enabled) {
            binding.checkmark.setImageResource(R.drawable.circle_checkbox_selected)
        } else {
            binding.checkmark.setImageResource(R.drawable.circle_checkbox_unselected)
        }
        binding.checkmark.setOnClickListener {
            // Sends the opposite of the current flag, so tapping an enabled device asks for false;
            // with a null listener the tap does nothing.
            onClickListener?.onEnableClick(entryDelayDevice.deviceId, !entryDelayDevice.enabled)
        }
        // Text comes from formatDelay, so for example 90 seconds is shown with the
        // minutes-and-seconds string.
        binding.exitDelayValue.setText(formatDelay(itemView.context, entryDelayDevice.delaySecs))
        binding.exitDelayValue.setOnClickListener {
            // Passes the tapped view itself along with the device id.
            onClickListener?.onExitDelayClick(
                binding.exitDelayValue,
                entryDelayDevice.deviceId
            )
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            onClickListener: SettingsArmAwayHomeView.EntryDelayDeviceClickListener?
        ): EntryDelayDeviceViewHolder {
            // attachToRoot is false because the RecyclerView adds the row to the parent itself.
            val binding = SettingsEntryDelayListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return EntryDelayDeviceViewHolder(binding, onClickListener)
        }
    }
}
