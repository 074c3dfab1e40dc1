/*
 * Turns a device list into selectable radio rows for an entry adapter, marks the row equal to the
 * current selection, and ends with a fixed description row. Each row sends a click to the listener
 * with that row's device, through both its own click action and the shared click handler. The
 * selection itself stays with the caller, so create must be called again to show a new choice.
 */
package com.lansalor.routines.ui.rules.factory

import android.content.Context
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItemRadio
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil

class RulesDeviceEntryItemsFactory(
    private val context: Context,
    private val devices: List<ArloDevice>,
    private val selectedDevice: ArloDevice?,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val selectDeviceListener: SelectDeviceListener
) : Factory<List<Item>> {

    override fun create(): List<Item> {
        val list = mutableListOf<Item>()

        // Rows keep the order of devices, and an empty list gives only the description row.
        devices.forEach { device ->
            val entryItemRadio = EntryItemRadio()
            entryItemRadio.title = device.name
            entryItemRadio.setTitleTextColorId(
                AttrUtil.getResourceFromAttr(context, com.lansalor.commonresources.R.attr.routinesTitleTextColor)
            )
            entryItemRadio.subtitle = context.getString(com.lansalor.commonresources.R.string.a9721d04462ee9328c5fa3324b89066ca)
            entryItemRadio.setSubtitleTextColorId(
                AttrUtil.getResourceFromAttr(context, com.lansalor.commonresources.R.attr.routinesDescriptionTextColor)
            )
            entryItemRadio.drawable =
                ContextCompat.getDrawable(context, device.deviceIcon)?.changeColorTint(context, com.google.android.material.R.attr.colorSecondary)

            entryItemRadio.isClickable = true
            entryItemRadio.setSelectedCheckMarkResourceId(com.lansalor.commonresources.R.drawable.ic_checkcircle_icon)

            // With a null selectedDevice no row is checked, and every device equal to it is
            // checked.
            entryItemRadio.isSelected = device == selectedDevice
            entryItemRadio.setOnItemClickAction {
               selectDeviceListener.onDeviceSelected(device)
            }
            clickHandler.setOnClickListener(entryItemRadio) { selectDeviceListener.onDeviceSelected(device) }

            list.add(entryItemRadio)
        }

        // This is added after the loop, so it is always the last item.
        list.add(DescriptionItem(context.getString(com.lansalor.commonresources.R.string.a25526db5250c00a71c6caedc5b42793e)))

        return list
    }

    interface SelectDeviceListener {
        fun onDeviceSelected(device: ArloDevice)

    }
}
