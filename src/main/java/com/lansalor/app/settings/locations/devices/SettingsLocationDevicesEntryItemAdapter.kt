/*
 * Maps each device, in input order, to one flat entry row with its name, icon and arrow, with no
 * section headers. Rows get an alert icon for a pending update, padding for built-in base stations
 * in owned locations, and a click that passes the device to the optional action listener.
 */
package com.lansalor.app.settings.locations.devices

import android.content.Context
import android.widget.ImageView

import com.lansalor.app.R
import com.lansalor.base.function.Adapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem

class SettingsLocationDevicesEntryItemAdapter(
    private val context: Context,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: SettingsLocationDevicesVew.ActionListener?,
    private val isLocationOwned: Boolean,
) : Adapter<List<ArloSmartDevice>, List<EntryItem>> {

        override fun convert(input: List<ArloSmartDevice>): List<EntryItem> {
            return input.map { device ->
                EntryItem(device.deviceName).apply {
                    drawableId = DeviceIconFactory.getDeviceIcon(device)
                    isArrowVisible = true
                    if (shouldShowUpdateAlert(device)) {
                        view = createAlertView()
                    }
                    // A device with no parent makes isBuiltInBaseStation return null, and
                    // comparing with true treats that as false, so no padding is added.
                    if (isBuiltInBaseStation(device) == true && isLocationOwned) {
                        setPaddingEnabled(true)
                    }
                    clickHandler.setOnClickListener(this) {
                        actionListener?.onDeviceSelected(device)
                    }
                }
            }
        }

    private fun isBuiltInBaseStation(device: ArloSmartDevice): Boolean? {
        return device.parent?.let { deviceModel ->
            deviceModel.uniqueId != device.uniqueId
        }
    }

    fun createAlertView(): ImageView {
        val alert = ImageView(context)
        alert.setImageResource(R.drawable.ic_alert)

        return alert
    }

    private fun shouldShowUpdateAlert(device: ArloSmartDevice): Boolean {
        // The alert shows if the device itself allows a manual update, has one available and
        // grants update permission, or if it is a camera built into a base station whose parent
        // has an update and grants permission; a missing parent fails the second branch.
        return (device.isManualUpdateAllowed() && device.isUpdateAvailable && device.permissions.canUpdateDevice())
                || (device.isCameraBuiltInBasestation
                && device.parent?.isUpdateAvailable == true && device.parent?.permissions?.canUpdateDevice() == true)
    }

}
