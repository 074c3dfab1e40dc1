/*
 * Shows a settings list of up to three LED switches for one camera and forwards each toggle to the
 * action listener the presenter sets. The presenter pushes state through the three setters. Each
 * setter replaces its own switch item, registers that item's toggle callback on the shared switch
 * handler, and then rebuilds the whole list. An item whose setter was never called stays null and
 * is left out, so the list holds only the rows the presenter chose to show. The presenter is built
 * from the camera found by the unique id in the arguments bundle.
 */
package com.lansalor.app.settings.indicatorled

import android.os.Bundle
import android.view.View
import com.lansalor.app.R
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloToolbar

/**
 * View
 * @property actionListener [SettingsCameraLedMigratedContract.ActionListener]
 */
class SettingsCameraLedMigratedFragment :
    SettingsListViewFragment(R.layout.settings_default_listview), SettingsCameraLedMigratedContract.View {
    /**
     * Installed as the list's switch click listener in onViewCreated; it routes each toggle to the
     * callback registered for that particular item.
     */
    private val switchHandler = EntryAdapterItemSwitchHandler()
    private var actionListener: SettingsCameraLedMigratedContract.ActionListener? = null
    /**
     * Each row item stays null until its setter is first called, and refresh skips null rows.
     */
    private var itemSwitchFullyCharged: EntryItemSwitch? = null
    private var itemSwitchStatusLight: EntryItemSwitch? = null
    private var itemSwitchBatteryLed: EntryItemSwitch? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnSwitchClickListener(switchHandler)
    }

    override fun setActionListener(actionListener: SettingsCameraLedMigratedContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setChargeNotificationLedEnabled(isEnabled: Boolean) {
        itemSwitchFullyCharged = EntryItemSwitch(
            getResourceString(com.lansalor.commonresources.R.string.a41d2f805825f14017f8e36ca0f70ec23),
            getString(com.lansalor.commonresources.R.string.a99efcc320afd92ba8a497568c2316262)
        ).apply {
            this.setSwitchOn(isEnabled)
            // The callback reads actionListener only when the switch flips, so toggles made after
            // the presenter clears it do nothing.
            switchHandler.setOnCheckSwitchedListener(this) {
                actionListener?.onChargeNotificationLedEnabled(it)
            }
        }
        refresh()
    }

    override fun setStatusLightEnabled(isEnabled: Boolean, hasDescription: Boolean) {
        itemSwitchStatusLight = EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_status_light)).apply {
            subtitle = if (hasDescription) getString(com.lansalor.commonresources.R.string.af2892069ad63f669875ba949f867c064) else null
            this.setSwitchOn(isEnabled)
            switchHandler.setOnCheckSwitchedListener(this) {
                actionListener?.onStatusLightEnabled(it, itemSwitchStatusLight?.isEnabled == true)
            }
        }
        refresh()
    }

    override fun setLowBatteryLedEnabled(isEnabled: Boolean) {
        itemSwitchBatteryLed = EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_low_batt_indicator)).apply {
            this.setSwitchOn(isEnabled)
            switchHandler.setOnCheckSwitchedListener(this) { actionListener?.onLowBatteryLedEnabled(it) }
        }
        refresh()
    }

    private fun refresh() {
        // Rebuilds the full list in a fixed order (fully charged, status light, low battery), with
        // a separator before each row; with only the status light and low battery items set, the
        // list holds four entries.
        setItems(ArrayList<Item>().apply {
            itemSwitchFullyCharged?.let { add(createSeparatorItem()); add(it) }
            itemSwitchStatusLight?.let { add(createSeparatorItem()); add(it) }
            itemSwitchBatteryLed?.let { add(createSeparatorItem()); add(it) }
        })
    }

    private fun createSeparatorItem(): SeparatorItem {
        return SeparatorItem().apply {
            heightSeparator = 20
            sectionColor = AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground)
        }
    }

    /**
     * Yields null when no CameraInfo device is found for the id read from the bundle; a null
     * bundle passes a null id.
     */
    override fun createPresenter(bundle: Bundle?): SettingsCameraLedMigratedPresenter? {
        return DeviceUtils.getInstance().getDeviceByUniqueId(
            bundle?.getString("com.lansalor.app.UNIQUE_ID"), CameraInfo::class.java
        )?.let { SettingsCameraLedMigratedPresenter(it) }     // Pass camera info.
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.title = getString(com.lansalor.commonresources.R.string.a735371ba8d34078e52199a4584a05bc9)   // Set title.
    }
}
