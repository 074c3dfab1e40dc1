/*
 * Shows Arlo devices in a RecyclerView, one row per device. Each row has the device name, a tinted
 * icon, an offline marker, a child marker and an erase button whose label depends on the device
 * state. The public arloDevices list is the data source. updateDevicesAndNotifyAdapter replaces
 * that list and redraws every row. setActionEnabledAndUpdate flips a shared flag that every bound
 * row reads to set its button's enabled state. A tap passes the device bound to that row to the
 * listener.
 */
package com.lansalor.privacycenter.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.ItemArloDeviceBinding
import com.lansalor.privacycenter.domain.model.ArloDevice
import com.lansalor.ui.utils.AttrUtil

class ArloDeviceAdapter(val itemClickListener: ArloDeviceEraseClickListener) :
    RecyclerView.Adapter<ArloDeviceAdapter.ArloDeviceHolder>() {

    interface ArloDeviceEraseClickListener {
        fun onEraseClicked(arloDevice: ArloDevice)
    }

    /**
     * onBindViewHolder reads this list by position. Changes made directly to it do not appear
     * until the adapter is notified.
     */
    val arloDevices = mutableListOf<ArloDevice>()
    private var isActionButtonsEnabled: Boolean = true

    fun setActionEnabledAndUpdate(enable: Boolean) {
        isActionButtonsEnabled = enable
        notifyDataSetChanged()
    }

    fun updateDevicesAndNotifyAdapter(devices: List<ArloDevice>) {
        arloDevices.clear()
        arloDevices.addAll(devices)
        notifyDataSetChanged()
    }

    inner class ArloDeviceHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val binding = ItemArloDeviceBinding.bind(view)
        fun update(device: ArloDevice) {
            binding.offlineText.isVisible = !device.isOnline

            binding.deviceName.text = device.name

            // The child marker shows when parentId is non-null and non-empty, so an empty string
            // counts as no parent.
            binding.childSpaceView.isVisible = !device.parentId.isNullOrEmpty()

            binding.deviceIcon.setImageResource(device.iconId)
            // Online devices use the icon color attribute and offline devices the primary color
            // attribute, both resolved from the current theme.
            val iconTint = if (device.isOnline) {
                AttrUtil.getColorFromAttr(itemView.context, com.lansalor.commonresources.R.attr.uiColorIcon)
            } else {
                AttrUtil.getColorFromAttr(itemView.context, com.lansalor.commonresources.R.attr.uiColorPrimary)
            }
            binding.deviceIcon.setColorFilter(iconTint)

            processResetAndEraseText(
                device = device,
                textButton = binding.eraseButton
            )
            binding.eraseButton.setOnClickListener {
                itemClickListener.onEraseClicked(device)
            }
            binding.eraseButton.isEnabled = isActionButtonsEnabled
        }
        /**
         * Picks one of four labels from two checks, online state and hasContent. For example, an
         * online device with content gets the first string, and an offline device without content
         * gets the last one.
         */
        private fun processResetAndEraseText(device: ArloDevice, textButton: TextView) {
            if (device.isOnline) {
                // with content
                if (device.hasContent()) {
                    textButton.setText(com.lansalor.commonresources.R.string.a1204b0f71c6ac9a85dc853960916d595)
                } else {
                    // without content
                    textButton.setText(com.lansalor.commonresources.R.string.activity_reset)
                }
            } else {

                // with content
                if (device.hasContent()) {
                    textButton.setText(com.lansalor.commonresources.R.string.afaa665360151eca2e48c69444440476e)
                } else {
                    // without content
                    textButton.setText(com.lansalor.commonresources.R.string.a1063e38cb53d94d386f21227fcd84717)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ArloDeviceHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_arlo_device, parent, false)
        )

    override fun onBindViewHolder(holder: ArloDeviceHolder, position: Int) {
        holder.update(arloDevices[position])
    }

    override fun getItemCount() = arloDevices.size
}
