/*
 * Builds list entries from action models, grouped by concrete type in a fixed order. At most one
 * notification action comes first, then cross-device, defined, change-device-settings and
 * change-automation-enabled actions, each group kept in input order; models of any other type are
 * skipped. createActionEntryItem gives every entry its title, tinted icon and click handler, then
 * each group adds its subtitle, arrow and, for cross-device only, the enabled state.
 */
package com.lansalor.routines.ui.common.action

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil

class AutomationsActionEntryItemsFactory(
    private val context: Context,
    private val actions: List<ActionUiModel>,
    private val clickHandler: EntryAdapterItemClickHandler,
) : Factory<List<Item>> {

    override fun create(): List<Item> {
        val entryItems = mutableListOf<Item>()

        // Only the first NotificationActionUiModel is kept and later ones are dropped. Its arrow
        // is always shown, whatever the model says.
        val notificationAction = actions.filterIsInstance<NotificationActionUiModel>().firstOrNull()
        notificationAction?.let { actionModel ->
            val entryItem = createActionEntryItem(actionModel)
            entryItem.setArrowVisible(true)
            entryItem.setSubtitle(actionModel.subTitle)
            entryItems.add(entryItem)
        }

        // Example: input [Defined A, Notification N, CrossDevice C] gives entries [N, C, A].
        actions.filterIsInstance<CrossDeviceActionUiModel>().forEach { actionModel ->
            val entryItem = createActionEntryItem(actionModel)
            entryItem.setArrowVisible(actionModel.isArrowVisible)
            entryItem.setSubtitle(actionModel.subTitle)
            entryItem.setEnabled(actionModel.isEnabled)
            entryItems.add(entryItem)
        }

        actions.filterIsInstance<DefinedActionUiModel>().forEach { actionModel ->
            val entryItem = createActionEntryItem(actionModel)
            entryItem.setSubtitle(actionModel.subTitle)
            entryItem.setArrowVisible(actionModel.isArrowVisible)
            entryItems.add(entryItem)
        }

        actions.filterIsInstance<ChangeDeviceSettingsActionUiModel>().forEach { actionModel ->
            val entryItem = createActionEntryItem(actionModel)
            entryItem.setArrowVisible(actionModel.isArrowVisible)
            entryItem.setSubtitle(actionModel.subTitle)
            entryItems.add(entryItem)
        }

        actions.filterIsInstance<ChangeAutomationEnabledActionUiModel>().forEach { actionModel ->
            val entryItem = createActionEntryItem(actionModel)
            // This replaces the resource-based title that createActionEntryItem set. The subtitle
            // here comes from a resource id rather than a string.
            entryItem.setTitle(actionModel.titleString)
            entryItem.setSubtitle(context.getString(actionModel.subTitleId))
            entryItem.setArrowVisible(actionModel.isArrowVisible)
            entryItems.add(entryItem)
        }

        return entryItems
    }

    private fun createActionEntryItem(action: DeviceActionUiModel): EntryItem {
        val entryItem = EntryItem()
        entryItem.setTitle(context.getString(action.titleId))
        // The drawable is wrapped before tinting with the theme's icon color. When getDrawable
        // returns null, the entry's drawable is set to null.
        val drawable = ContextCompat.getDrawable(context, action.iconId)?.let {
            DrawableCompat.wrap(it).apply {
                val iconColor = AttrUtil.getColorFromAttr(context, R.attr.uiColorIcon)
                setTint(iconColor)
            }
        }
        entryItem.setDrawable(drawable)
        // A click runs the listener only if it is an OnActionEditListener; any other listener
        // type, or a null one, does nothing.
        clickHandler.setOnClickListener(entryItem) {
            (action.actionListener as? OnActionEditListener)?.invoke()
        }
        return entryItem
    }
}
