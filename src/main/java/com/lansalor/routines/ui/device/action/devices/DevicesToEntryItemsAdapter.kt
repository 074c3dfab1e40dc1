/*
 * Turns a list of devices into tappable list entries, each showing the device name and icon plus a
 * check or empty-radio marker tinted with the theme accent colour. The selection used for the
 * markers is fixed when the adapter is built. A tap never changes a marker itself. It only reports
 * the toggled state through ItemsActionListener, so a new adapter has to be built with the updated
 * selection before the change shows.
 */
package com.lansalor.routines.ui.device.action.devices

import android.content.Context

import androidx.core.content.ContextCompat

import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R as CommonResources
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class DevicesToEntryItemsAdapter(
    private val context: Context,
    private val selectedArloDevices: List<DeviceId>,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: ItemsActionListener
) : Adapter<List<ArloDevice>, List<Item>> {

    /**
     * Receives the state the device should move to, not the state it had when it was drawn.
     */
    interface ItemsActionListener {
        fun onDeviceChanges(arloDevice: ArloDevice, selected: Boolean)
    }

    override fun convert(input: List<ArloDevice>): List<Item> {
        return input.map { arloDevice ->
            val icon = when {
                // Membership is checked against the construction-time snapshot, so the marker
                // reflects the selection as it was when convert ran.
                arloDevice.deviceId in selectedArloDevices -> CommonResources.drawable.ic_checkcircle_icon
                else -> CommonResources.drawable.ic_radio_button_unselected
            }
            EntryItem().apply {
                this.title = arloDevice.name
                this.drawableId = arloDevice.deviceIcon
                this.rightDrawable = ContextCompat.getDrawable(context, icon)
                    ?.changeColorTint(
                        context,
                        com.google.android.material.R.attr.colorAccent,
                    )
            }.also { item ->
                clickHandler.setOnClickListener(item) {
                    // The flag is the inverse of current membership; with selection [A], tapping A
                    // reports false and tapping B reports true.
                    actionListener.onDeviceChanges(
                        selected = arloDevice.deviceId !in selectedArloDevices,
                        arloDevice = arloDevice
                    )
                }
            }
        }
    }
}
