/*
 * Builds one radio-style list entry per device, in list order, for picking a device. Each entry
 * shows the device name and its icon tinted with the theme's secondary color. An entry is marked
 * selected when it equals the preselected device, and a click hands that device to
 * SelectDeviceListener.
 */
package com.lansalor.routines.ui.device.factory

import android.content.Context
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.EntryItemRadio
import com.lansalor.ui.entryadapter.Item
import com.google.android.material.R

class DeviceEntryItemsFactory(
    private val context: Context,
    private val devices: List<ArloDevice>,
    private val selectDeviceListener: SelectDeviceListener,
    private val selectedDevice: ArloDevice?
) : Factory<List<Item>> {

    override fun create(): List<Item> {
        return devices.map {
            EntryItemRadio().apply {
                setTitle(it.name)
                // If the icon cannot be loaded, null is passed to setDrawable and no tint is
                // applied.
                setDrawable(ContextCompat.getDrawable(context, it.deviceIcon)?.run {
                    changeColorTint(
                        context,
                        R.attr.colorSecondary
                    )
                })
                setClickable(true)
                // Uses equals; with a null selectedDevice no entry is selected.
                setSelected(it == selectedDevice)
                setSelectedCheckMarkResourceId(com.lansalor.commonresources.R.drawable.ic_checkcircle_icon)
                setOnItemClickAction {
                    selectDeviceListener.onDeviceSelected(it)
                }
            }
        }
    }

    interface SelectDeviceListener {
        fun onDeviceSelected(device: ArloDevice)
    }
}
