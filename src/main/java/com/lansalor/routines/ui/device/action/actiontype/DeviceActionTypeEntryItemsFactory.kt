/*
 * Builds the rows of the action type picker for a device action: one radio row per entry of
 * deviceActions, followed by arrow rows for the main actions. Radio rows report a chosen type
 * through ItemsActionListener.onTypeChanged. Arrow rows report through onMainActionSelected, with
 * the click wired by the EntryAdapterItemClickHandler. Titles and icons for both kinds of row come
 * from two resource lookups.
 */
package com.lansalor.routines.ui.device.action.actiontype

import android.content.Context
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R as CommonR
import com.lansalor.routines.R
import com.lansalor.routines.ui.rules.getDeviceActionResource
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemRadio
import com.lansalor.ui.entryadapter.Item

/**
 * Builds the action type list: one radio row per device action type, in the given order, then one
 * row per main action that opens its own screen. The automation row is only added when enabling
 * automations is available.
 */
class DeviceActionTypeEntryItemsFactory(
    private val context: Context,
    private val actionSettingsMode: ActionSettingsMode,
    private val deviceActions: List<DeviceAction>,
    private val enableAutomationActionAvailable: Boolean,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: ItemsActionListener,
) : Factory<List<Item>> {

    /**
     * The rows follow the order built in getMainActionTypes, not the order of this declaration.
     */
    enum class MainActionType {
        CHANGE_MODE,
        ENABLE_AUTOMATION,
        SEND_NOTIFICATION,
        EXECUTE_SHORTCUT
    }

    interface ItemsActionListener {
        fun onTypeChanged(deviceActionType: ActionType)
        fun onMainActionSelected(actionType: MainActionType)
    }

    /**
     * Device action rows keep the order of deviceActions and come first, with the main action rows
     * after them. A new list is built on each call.
     */
    override fun create(): List<Item> {
        val items = mutableListOf<Item>()
        deviceActions.forEach { deviceAction ->
            val (title, icon) = getActionTypeResource(deviceAction.actionType)
            items.add(
                EntryItemRadio().apply {
                    this.title = context.getString(title)
                    // The radio row takes a drawable id, while the main action rows below resolve
                    // a Drawable from the context.
                    drawableId = icon
                    isSelected = deviceAction.isSelected
                    // A type with no device that can perform it is shown but cannot be chosen.
                    isClickable = deviceAction.isAvailable
                    isEnabled = deviceAction.isAvailable
                    // The click captures this row's own action type, so each row reports the type
                    // it shows.
                    onItemClickAction = EntryItem.OnItemClickAction {
                        actionListener.onTypeChanged(deviceAction.actionType)
                    }
                }
            )
        }
        getMainActionTypes().forEach { mainActionType ->
            val (title, icon) = getMainActionResource(mainActionType)
            val item = EntryItem().apply {
                this.title = context.getString(title)
                drawable = ContextCompat.getDrawable(context, icon)
                isArrowVisible = true
            }
            // Main action rows get their click through the click handler, unlike the radio rows,
            // which set onItemClickAction directly.
            clickHandler.setOnClickListener(item) {
                actionListener.onMainActionSelected(mainActionType)
            }
            items.add(item)
        }
        return items
    }

    /**
     * Example: with enableAutomationActionAvailable false, the rows are change mode then send
     * notification. With it true, enable automation sits between them.
     */
    private fun getMainActionTypes(): List<MainActionType> = buildList {
        add(MainActionType.CHANGE_MODE)
        if (enableAutomationActionAvailable) {
            add(MainActionType.ENABLE_AUTOMATION)
        }
        add(MainActionType.SEND_NOTIFICATION)
    }

    /**
     * AdjustDeviceSettings has a fixed title and icon. Every other type is a DeviceAction whose
     * resources come from getDeviceActionResource.
     */
    private fun getActionTypeResource(actionType: ActionType): Pair<Int, Int> = when (actionType) {
        is ActionType.DeviceAction -> getDeviceActionResource(actionType.deviceActionType)
            .let { it.title to it.drawableId }
        ActionType.AdjustDeviceSettings ->
            CommonR.string.a198d7f8f83a56861e1869405914e257a to R.drawable.adjust_device_settings
    }

    /**
     * Each main action maps to a string id and a drawable id; create resolves the string.
     */
    private fun getMainActionResource(mainActionType: MainActionType): Pair<Int, Int> = when (mainActionType) {
        MainActionType.CHANGE_MODE -> CommonR.string.aa9a7198c63ec0f16a965328935eff00d to CommonR.drawable.ic_armed_home
        MainActionType.ENABLE_AUTOMATION -> CommonR.string.a26cb409b1ea4bdc429e5a824bf5dcbf6 to R.drawable.automations_general_icon
        MainActionType.SEND_NOTIFICATION -> CommonR.string.a6b3ecaab7f7d3cc9b7f1e411561572c9 to R.drawable.routines_notification_icon
        MainActionType.EXECUTE_SHORTCUT -> CommonR.string.edit_shortcut to R.drawable.shortcuts_info_icon
    }
}
