/*
 * Builds the texts of the storage settings screens from string resources, choosing each one with a
 * `when` over the storage type or the device kind. The composite descriptions are formatted from
 * two helpers: getStorageName supplies the storage label and getDeviceTypeName the device label. A
 * change to either label therefore shows up in every template that uses it.
 */
package com.lansalor.app.settings.device.basestation.storage

import android.content.res.Resources
import com.lansalor.app.settings.device.basestation.storage.type.StorageDeviceType
import com.lansalor.commonresources.R
import com.lansalor.devices.storage.StorageType

/**
 * Texts of the storage screens that depend on the storage type (SD or USB) and on the kind of
 * device that holds the storage.
 */
class SettingsStorageTextProvider(private val resources: Resources) {

    /**
     * The when has no else branch, so adding a kind to StorageDeviceType stops this from compiling
     * until that kind gets a label here.
     */
    fun getDeviceTypeName(deviceType: StorageDeviceType): String = when (deviceType) {
        StorageDeviceType.BaseStation -> resources.getString(R.string.setup_connection_type_base_station)
        // A camera with a built-in base station is named by the camera; without a name it reads
        // as a base station.
        is StorageDeviceType.CameraBuiltInBaseStation ->
            deviceType.deviceName ?: resources.getString(R.string.setup_connection_type_base_station)
        StorageDeviceType.SmartHub -> resources.getString(R.string.ultra_intro_smart_hub_title)
    }

    fun getStorageNotInsertedWarning(storageType: StorageType, deviceType: StorageDeviceType): String = when (storageType) {
        StorageType.SD -> resources.getString(R.string.system_sd_storage_notification_dialog_title_no_storage_available)
        StorageType.USB -> resources.getString(R.string.system_usb_storage_notification_dialog_title_no_storage_available)
    }

    fun getFormatButtonText(storageType: StorageType): String = when (storageType) {
        StorageType.SD -> resources.getString(R.string.system_sd_storage_notification_dialog_button_title_format)
        StorageType.USB -> resources.getString(R.string.system_usb_storage_notification_dialog_button_title_format)
    }

    fun getEjectDescription(storageType: StorageType): String =
        resources.getString(R.string.settings_storage_eject_description, getStorageName(storageType))

    /**
     * The storage label is the first format argument and the device label the second. A named
     * camera with a built-in base station puts its own name in the second slot.
     */
    fun getDescriptionForRecordLocally(storageType: StorageType, deviceType: StorageDeviceType): String =
        resources.getString(
            R.string.settings_storage_record_locally_description,
            getStorageName(storageType),
            getDeviceTypeName(deviceType)
        )

    /**
     * The flag picks one of two templates, and both get the device label as their only argument.
     */
    fun getRatlsDescription(deviceType: StorageDeviceType, isRatlsEnabled: Boolean): String =
        resources.getString(
            if (isRatlsEnabled) R.string.settings_storage_ratls_description_enabled else R.string.settings_storage_ratls_description_disabled,
            getDeviceTypeName(deviceType)
        )

    /**
     * Only a null name falls back to the base station label; an empty name is passed through as it
     * is.
     */
    fun getMigratedRatlsDescription(deviceName: String?): String =
        resources.getString(
            R.string.settings_storage_ratls_description_migrated,
            deviceName ?: resources.getString(R.string.setup_connection_type_base_station)
        )

    private fun getStorageName(storageType: StorageType): String = when (storageType) {
        StorageType.SD -> resources.getString(R.string.ab4cd7437ec4c2db2e26e81519f82c78d)
        StorageType.USB -> resources.getString(R.string.system_settings_usb_storage_label_local_storage)
    }
}
