/*
 * Builds the SetupItem rows that SecurityDeviceItemAdapter places in the device selection list.
 * These are two separator sections of different heights, a header from a string resource and
 * device entries. Each entry method switches on the device's category (MultiSensor, Keypad or
 * Siren) to choose a label and a drawable, so a new category needs a branch in all four entry
 * methods. The entry methods differ in where the label comes from and in whether they pass the
 * final boolean argument of DeviceSelectionItem.
 */
package com.lansalor.app.setup.security.guided.deviceselection

import android.content.Context
import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategoryType
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.commonresources.R
import java.util.Locale

/**
 * Context used only to resolve string resources.
 */
class SecurityDeviceItemCreator(val context: Context) {
    /**
     * Divider height used when the separator follows paired rows; the smaller value below is used
     * when no paired rows exist.
     */
    private val SEPARATOR_HEIGHT_DP = 48
    private val SEPARATOR_HEIGHT_NO_DEVICES_DP = 16
    fun createAdditionalDeviceSeparatorItem(): SetupItem =
        SetupItem.SectionItem().apply { dividerHeight = SEPARATOR_HEIGHT_DP }

    fun createAdditionalDeviceWithNoPairedDevicesSeparatorItem(): SetupItem =
        SetupItem.SectionItem().apply { dividerHeight = SEPARATOR_HEIGHT_NO_DEVICES_DP }

    fun createSecurityDeviceSectionHeaderItem(): SetupItem =
        SetupItem.SectionItem(context.resources.getString(R.string.a0acd7ba9a715c54669bad03890611545).uppercase(Locale.ROOT))

    /**
     * Entry for unpaired devices that are not Synced. It is labelled with a generic product name
     * for the category, not the device's own name, and passes true as the final argument.
     */
    fun createSetupCompleteAdditionalDeviceEntryItem(device: SecurityDevice): SetupItem =
        when (device.categoryType) {
            SecurityCategoryType.MultiSensor ->
                SetupItem.DeviceSelectionItem(
                    device,
                    context.resources.getString(R.string.aaf9a8ec6609d472e1656bbbd76e3beb4),
                    device.deviceId,
                    R.drawable.img_sensor,
                    true
                )
            // The keypad image comes from the app module's R, while the sensor and siren images
            // come from commonresources R.
            SecurityCategoryType.Keypad ->
                SetupItem.DeviceSelectionItem(
                    device,
                    context.resources.getString(R.string.maple_keypad_name),
                    device.deviceId,
                    com.lansalor.app.R.drawable.img_keypad_front,
                    true
                )
            SecurityCategoryType.Siren ->
                SetupItem.DeviceSelectionItem(
                    device,
                    context.resources.getString(R.string.maple_siren_settings_short_product_name),
                    device.deviceId,
                    R.drawable.img_siren,
                    true
                )
        }

    /**
     * Entry for provisioned paired devices. It is the only builder that shows the device's own
     * name, and a null name becomes an empty label. It passes true as the final argument.
     */
    fun createSetupCompletePairedSecurityDeviceEntryItem(device: SecurityDevice): SetupItem =
        when (device.categoryType) {
            SecurityCategoryType.MultiSensor ->
                SetupItem.DeviceSelectionItem(
                    device,
                    device.deviceName ?: "",
                    device.deviceId,
                    R.drawable.img_sensor,
                    true
                )
            SecurityCategoryType.Keypad ->
                SetupItem.DeviceSelectionItem(
                    device,
                    device.deviceName ?: "",
                    device.deviceId,
                    com.lansalor.app.R.drawable.img_keypad_front,
                    true
                )
            SecurityCategoryType.Siren ->
                SetupItem.DeviceSelectionItem(
                    device,
                    device.deviceName ?: "",
                    device.deviceId,
                    R.drawable.img_siren,
                    true
                )
        }

    /**
     * Same labels and images as the additional-device entry, but the final argument is left out,
     * so DeviceSelectionItem's default applies.
     */
    fun createSetupSyncedSecurityDeviceEntryItem(device: SecurityDevice): SetupItem =
        when (device.categoryType) {
            SecurityCategoryType.MultiSensor ->
                SetupItem.DeviceSelectionItem(
                    device,
                    context.resources.getString(R.string.aaf9a8ec6609d472e1656bbbd76e3beb4),
                    device.deviceId,
                    R.drawable.img_sensor
                )
            SecurityCategoryType.Keypad ->
                SetupItem.DeviceSelectionItem(
                    device,
                    context.resources.getString(R.string.maple_keypad_name),
                    device.deviceId,
                    com.lansalor.app.R.drawable.img_keypad_front
                )
            SecurityCategoryType.Siren ->
                SetupItem.DeviceSelectionItem(
                    device,
                    context.resources.getString(R.string.maple_siren_settings_short_product_name),
                    device.deviceId,
                    R.drawable.img_siren
                )
        }

    /**
     * Gives the same output as createSetupSyncedSecurityDeviceEntryItem. The adapter uses it for
     * paired devices whose state is Synced or Unknown.
     */
    fun createSetupIncompletePairedSecurityDeviceEntryItem(device: SecurityDevice): SetupItem =
        when (device.categoryType) {
            SecurityCategoryType.MultiSensor ->
                SetupItem.DeviceSelectionItem(
                    device,
                    context.resources.getString(R.string.aaf9a8ec6609d472e1656bbbd76e3beb4),
                    device.deviceId,
                    R.drawable.img_sensor
                )
            SecurityCategoryType.Keypad ->
                SetupItem.DeviceSelectionItem(
                    device,
                    context.resources.getString(R.string.maple_keypad_name),
                    device.deviceId,
                    com.lansalor.app.R.drawable.img_keypad_front
                )
            SecurityCategoryType.Siren ->
                SetupItem.DeviceSelectionItem(
                    device,
                    context.resources.getString(R.string.maple_siren_settings_short_product_name),
                    device.deviceId,
                    R.drawable.img_siren
                )
        }
}
