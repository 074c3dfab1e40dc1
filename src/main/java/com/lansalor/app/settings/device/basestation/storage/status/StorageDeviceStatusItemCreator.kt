/*
 * Builds a settings EntryItem for one storage device. The title comes from the device type, the
 * subtitle from its UI status, and the text colour and alert icon from whether that status counts
 * as a warning. The nested converter maps each status to a string resource and is created fresh
 * for each item.
 */
package com.lansalor.app.settings.device.basestation.storage.status

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.settings.EntryItem
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType

class StorageDeviceStatusItemCreator {

    fun createStorageDeviceStatusItem(storageDevice: StorageInfo, storageDeviceStatus: UiStorageDeviceStatus, rightArrowVisible: Boolean, resources: Resources): EntryItem {
        // The !! throws NullPointerException when deviceType is null, so callers must set it
        // before building the item.
        val label = when (storageDevice.deviceType!!){
            StorageType.SD -> resources.getString(R.string.ab4cd7437ec4c2db2e26e81519f82c78d)

            // USB devices show their own label when it is non-empty; with an empty label and
            // deviceNumber 2, the formatted resource receives 2.
            StorageType.USB -> if (storageDevice.storageLabel.isNotEmpty())
                storageDevice.storageLabel
            else
                resources.getString(R.string.a974571361b06120606bd6a9bb2056597, storageDevice.deviceNumber)
        }

        return EntryItem(label).apply {
            customLayoutResource = R.layout.list_item_entry_alert_graphic
            customLayout = true
            isArrowVisible = rightArrowVisible
            text = StorageDeviceStatusToStringConverter(resources).convert(storageDeviceStatus)

            // Only FORMATTING_REQUIRED and TOO_SMALL_CAPACITY get the orange text and caution
            // icon; FULL, DISABLED and every other status fall to green.
            if (isStatusWarning(storageDeviceStatus)){
                setTextColorId(R.color.arlo_bbc_orange)
                setAlertDrawableId(R.drawable.ic_caution_yellow)
            }else {
                setTextColorId(R.color.arlo_green)
                setAlertDrawableId(-1)
            }
        }
    }

    private fun isStatusWarning(storageDeviceStatus: UiStorageDeviceStatus): Boolean {
        return storageDeviceStatus in setOf(
            UiStorageDeviceStatus.FORMATTING_REQUIRED,
            UiStorageDeviceStatus.TOO_SMALL_CAPACITY)
    }

    private class StorageDeviceStatusToStringConverter(private val resources: Resources) {
        companion object {
            private const val MIN_STORAGE_DEVICE_CAPACITY: String = "16 GB"
        }

        /**
         * Used as an expression, this when must cover every UiStorageDeviceStatus, so adding a
         * status fails compilation until it is mapped here.
         */
        fun convert(status: UiStorageDeviceStatus): String = when (status) {
            UiStorageDeviceStatus.NO_DATA -> resources.getString(R.string.settings_storage_storage_status_no_data)
            UiStorageDeviceStatus.FORMATTING_REQUIRED -> resources.getString(R.string.settings_storage_storage_status_no_data)
            UiStorageDeviceStatus.FORMATTING -> resources.getString(R.string.system_settings_sd_storage_label_status_formatting)
            UiStorageDeviceStatus.FULL -> resources.getString(R.string.system_settings_sd_storage_label_status_full)
            UiStorageDeviceStatus.DISABLED -> resources.getString(R.string.status_label_disabled)
            // The fixed capacity text is passed as the format argument of the too-small message.
            UiStorageDeviceStatus.TOO_SMALL_CAPACITY -> resources.getString(R.string.af4565c483aa17f624ee16238ef7bcf45, MIN_STORAGE_DEVICE_CAPACITY)
            UiStorageDeviceStatus.READY -> resources.getString(R.string.system_settings_sd_storage_label_status_ready)
        }

    }
}
