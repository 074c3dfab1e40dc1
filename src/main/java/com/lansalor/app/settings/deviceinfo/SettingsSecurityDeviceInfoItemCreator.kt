/*
 * Builds the rows of a device information settings screen as EntryItem and SeparatorItem objects,
 * each labelled with a string resource looked up through the given Context. Most methods create
 * one EntryItem, put the argument into its text and decide whether its arrow shows. The manual
 * firmware update row instead inflates its own layout and attaches it as the item's view. Nothing
 * is cached, so every call returns a new item.
 */
package com.lansalor.app.settings.deviceinfo

import android.content.Context
import android.view.LayoutInflater
import com.lansalor.app.databinding.SettingsListItemTextViewLayoutBinding
import com.lansalor.commonresources.R
import com.lansalor.devices.update.UpdateInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

class SettingsSecurityDeviceInfoItemCreator {
    fun createRegulatoryItem(context: Context): EntryItem {
        val regMark = EntryItem(
            context.resources.getString(R.string.db_device_settings_label_regulatory)
        )
        regMark.isArrowVisible = true
        return regMark
    }

    /**
     * Only four model ids map to a product name, for example "SH1001" gives the security hub name;
     * any other id, such as "XY1", passes null to setText.
     */
    fun createProductTypeItem(modelId: String, context: Context): EntryItem {
        val item = EntryItem(
            context.resources.getString(R.string.label_product_type)
        )
        item.setText(
            when (modelId) {
                "MS1001" -> context.resources.getString(com.lansalor.app.R.string.product_multi_sensor)
                "SH1001" -> context.resources.getString(com.lansalor.app.R.string.product_security_hub)
                "KB1001" -> context.resources.getString(R.string.maple_keypad_product_name)
                "SLB1001" -> context.resources.getString(R.string.product_name_slb1001)
                else -> null
            }
        )
        return item
    }

    fun createHardwareItem(hwVersion: String, context: Context): EntryItem {
        val item = EntryItem(
            context.resources.getString(R.string.label_hardware)
        )
        item.setText(hwVersion)
        return item
    }

    /**
     * The arrow appears only when hasAction is true, so the caller decides whether the firmware
     * row can be tapped.
     */
    fun createFirmwareItem(fwVersion: String, hasAction: Boolean, context: Context): EntryItem {
        val item = EntryItem(
            context.resources.getString(R.string.label_firmware)
        )
        item.setText(fwVersion)
        item.isArrowVisible = hasAction
        return item
    }

    /**
     * The urgent flag picks both the icon and the wording. When it is true, the row shows the
     * yellow caution icon and the update-required text in the theme's highlight colour. Otherwise
     * it shows the green info icon and the update-available text in the accent colour.
     */
    fun createManualUpdateFirmwareItem(updateInfo: UpdateInfo, context: Context): EntryItem {
        // The layout is inflated without a parent, so it is not attached to any hierarchy until
        // the item's view is placed by whoever displays it.
        val binding = SettingsListItemTextViewLayoutBinding.inflate(LayoutInflater.from(context))
        if (updateInfo.isUrgent) {
            binding.settingsImageAlert.setImageResource(R.drawable.ic_caution_yellow)
            binding.tvListViewRightText.text = context.getString(R.string.system_device_settings_label_info_update_required)
            binding.tvListViewRightText.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.uiColorHighlight))
        } else {
            binding.settingsImageAlert.setImageResource(com.lansalor.app.R.drawable.ic_info_green)
            binding.tvListViewRightText.text = context.getString(R.string.system_settings_alert_label_update_available)
            binding.tvListViewRightText.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent))
        }

        // Unlike createFirmwareItem, no setText call is made here. The status text lives only in
        // the inflated binding attached below.
        val item = EntryItem(context.resources.getString(R.string.label_firmware))
        item.isArrowVisible = true
        item.view = binding.root
        return item
    }

    fun createSerialItem(deviceId: String, context: Context): EntryItem {
        val item = EntryItem(
            context.resources.getString(R.string.system_setup_label_serial_number)
        )
        item.setText(deviceId)
        return item
    }


    fun createSeparatorItem(context: Context): SeparatorItem {
        val separator = SeparatorItem()
        separator.heightSeparator = 20
        // The colour comes from an attribute defined in the routines module and is resolved
        // against the theme of the passed Context.
        separator.sectionColor = AttrUtil.getColorFromAttr(context, com.lansalor.routines.R.attr.routinesMainBackground)
        return separator
    }

    fun createLocationItem(context: Context, locationName: String, hasAction: Boolean): EntryItem {
        val item = EntryItem(
            context.getString(R.string.systemSettings_label_location_title)
        )
        item.isArrowVisible = hasAction
        item.setText(locationName)
        return item
    }

    fun createKeypadBacklightingItem(context: Context): EntryItem {
        val item = EntryItem(
                context.getString(R.string.label_keypad_backlighting)
        )
        item.isArrowVisible = true
        return item
    }
}
