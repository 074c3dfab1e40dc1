/*
 * Turns storage devices and their UI statuses into list entries for a settings screen.
 * createStorageDeviceStatusItems maps each device to a radio entry when more than one device is
 * present, or to a plain entry otherwise, and gives every entry a click action that passes its
 * device to the navigation listener. Both kinds of entry go through setUpStorageItem, which sets
 * the title by storage type, the status text through the nested converter, and the warning colour
 * and icon.
 */
package com.lansalor.app.settings.device.basestation.storage.status.item

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemRadio

class StorageDeviceStatusItemCreator {

    /**
     * Entries follow the map's iteration order. With two or more devices, each gets a radio entry
     * selected when isPrimary is true; with one device, it gets a plain entry; an empty map gives
     * an empty list. Null listeners make the related taps do nothing.
     */
    fun createStorageDeviceStatusItems(
        storageDevices: Map<StorageInfo, UiStorageDeviceStatus>,
        selectedAsPrimaryListener: ((StorageInfo) -> Unit)?,
        navigateToStorageStatusListener: ((StorageInfo) -> Unit)?,
        rightArrowVisible: Boolean,
        resources: Resources,
        warningStatusColorId: Int,
        defaultStatusColorId: Int
    ): List<EntryItem> =
        storageDevices.map { (storageDevice, status) ->
            if (storageDevices.size > 1) {
                EntryItemRadio().apply {
                    setUpStorageItem(
                        this,
                        storageDevice,
                        status,
                        rightArrowVisible,
                        resources,
                        warningStatusColorId,
                        defaultStatusColorId
                    )
                    setClickable(true)
                    setCustomLayout(true)
                    // This replaces the storage layout that setUpStorageItem set, because the call
                    // comes after it.
                    setCustomLayoutResource(R.layout.list_item_entry_left_check_edit)
                    setSelected(storageDevice.isPrimary)
                    // Tapping the radio only reports the device to the listener; the selection
                    // shown at creation comes from isPrimary.
                    setRadioButtonClickedListener { selectedAsPrimaryListener?.invoke(storageDevice) }
                }
            } else {
                // The trailing apply acts on the result of either branch, so radio and plain
                // entries both open the device's status on tap.
                createStorageDeviceStatusItem(
                    storageDevice,
                    status,
                    rightArrowVisible,
                    resources,
                    warningStatusColorId,
                    defaultStatusColorId
                )
            }.apply { setOnItemClickAction { navigateToStorageStatusListener?.invoke(storageDevice) } }
        }

    /**
     * This public single-entry builder differs from the multi-device path only in having no radio
     * setup and no click action.
     */
    fun createStorageDeviceStatusItem(
        storageDevice: StorageInfo,
        storageDeviceStatus: UiStorageDeviceStatus,
        rightArrowVisible: Boolean,
        resources: Resources,
        warningStatusColorId: Int,
        defaultStatusColorId: Int
    ) = EntryItem().apply {
        setUpStorageItem(
            this,
            storageDevice,
            storageDeviceStatus,
            rightArrowVisible,
            resources,
            warningStatusColorId,
            defaultStatusColorId
        )
    }

    /**
     * Fills the fields shared by both entry types, mutating item in place.
     */
    private fun setUpStorageItem(
        item: EntryItem,
        storageDevice: StorageInfo,
        storageDeviceStatus: UiStorageDeviceStatus,
        rightArrowVisible: Boolean,
        resources: Resources,
        warningStatusColorId: Int,
        defaultStatusColorId: Int
    ) {
        // deviceType must be non-null, or !! throws NullPointerException; the converter call below
        // repeats the same requirement.
        item.title = when (storageDevice.deviceType!!) {
            StorageType.SD -> resources.getString(com.lansalor.commonresources.R.string.adbb31ef8b89454db6307b6964825d862)
            // A USB device with an empty label gets a fallback title formatted with deviceNumber;
            // otherwise its label is used as is.
            StorageType.USB -> when (storageDevice.storageLabel.length) {
                0 -> resources.getString(
                    com.lansalor.commonresources.R.string.a974571361b06120606bd6a9bb2056597,
                    storageDevice.deviceNumber
                )
                else -> storageDevice.storageLabel
            }
        }
        item.customLayoutResource = R.layout.list_item_entry_storage
        item.setCustomLayout(true)
        item.setArrowVisible(rightArrowVisible)
        item.setText(
            StorageDeviceStatusToStringConverter(
                storageDevice.deviceType!!,
                resources
            ).convert(storageDeviceStatus)
        )
        // Only FORMATTING_REQUIRED and TOO_SMALL_CAPACITY count as warnings; FULL, for example,
        // keeps the default colour and gets no icon.
        if (isStatusWarning(storageDeviceStatus)) {
            item.textColorId = warningStatusColorId
            item.alertDrawableId = com.lansalor.commonresources.R.drawable.ic_caution_yellow
        } else {
            item.textColorId = defaultStatusColorId
            // Both branches set colour and icon, so every item gets an explicit value; -1 is the
            // value used when there is no warning.
            item.alertDrawableId = -1
        }
    }

    /**
     * A new set is built on each call.
     */
    private fun isStatusWarning(storageDeviceStatus: UiStorageDeviceStatus) =
        setOf(
            UiStorageDeviceStatus.FORMATTING_REQUIRED,
            UiStorageDeviceStatus.TOO_SMALL_CAPACITY
        ).contains(storageDeviceStatus)

    /**
     * With no else branch, the when in convert must cover every status value, so adding a status
     * requires handling it here.
     */
    private class StorageDeviceStatusToStringConverter(private val storageType: StorageType, private val resources: Resources) {
        fun convert(status: UiStorageDeviceStatus): String = when (status) {
            UiStorageDeviceStatus.NO_DATA -> resources.getString(R.string.settings_storage_storage_status_no_data)
            UiStorageDeviceStatus.FORMATTING_REQUIRED -> resources.getString(com.lansalor.commonresources.R.string.system_settings_usb_storage_label_status_requires_formatting)
            UiStorageDeviceStatus.FORMATTING -> resources.getString(com.lansalor.commonresources.R.string.system_settings_sd_storage_label_status_formatting)
            UiStorageDeviceStatus.FULL -> resources.getString(com.lansalor.commonresources.R.string.system_settings_sd_storage_label_status_full)
            UiStorageDeviceStatus.DISABLED -> resources.getString(com.lansalor.commonresources.R.string.status_label_disabled)
            // Only this status depends on storage type: USB and SD each have their own string, and
            // both are formatted with the minimum capacity text.
            UiStorageDeviceStatus.TOO_SMALL_CAPACITY -> resources.getString(
                when (storageType) {
                    StorageType.USB -> com.lansalor.commonresources.R.string.a17d4215b2dcd149e13858fabb44af40e
                    StorageType.SD -> com.lansalor.commonresources.R.string.af4565c483aa17f624ee16238ef7bcf45
                },
                MIN_STORAGE_DEVICE_CAPACITY
            )
            UiStorageDeviceStatus.READY -> resources.getString(com.lansalor.commonresources.R.string.system_settings_sd_storage_label_status_ready)
        }

        companion object {
            /**
             * This is passed as a literal format argument, so "16 GB" appears exactly as written
             * in every locale.
             */
            private const val MIN_STORAGE_DEVICE_CAPACITY = "16 GB"
        }
    }
}
