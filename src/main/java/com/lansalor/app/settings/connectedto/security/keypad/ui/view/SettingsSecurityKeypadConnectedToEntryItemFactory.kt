/*
 * Builds the list rows for the connected-to screen from one setting snapshot. It always adds a
 * separator followed by the hub-name row. Only when the rangefinder flag is set does it add a
 * second separator, a tappable arrow row and that row's description. Taps on the arrow row reach
 * the action listener's onRangefinder through the click handler that is passed in.
 */
package com.lansalor.app.settings.connectedto.security.keypad.ui.view

import android.content.Context
import com.lansalor.app.settings.connectedto.security.keypad.ui.model.SettingsSecurityKeypadConnectedToSetting
import com.lansalor.app.settings.siren.ui.BaseSecuritySirenEntryItemsFactory
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil

class SettingsSecurityKeypadConnectedToEntryItemFactory :
    BaseSecuritySirenEntryItemsFactory() {

    fun create(
        settings: SettingsSecurityKeypadConnectedToSetting,
        actionListener: SettingsSecurityKeypadConnectedToContract.ActionListener,
        clickHandler: EntryAdapterItemClickHandler,
        context: Context
    ): List<Item> {
        // Rows render in list order, so the rangefinder block always follows the hub row. With the
        // flag false the list holds exactly those first two entries.
        val entryItems = mutableListOf<Item>()
        addSeparator(entryItems, context)
        entryItems.add(createSsidItem(settings.hubName, context))

        if (settings.hasRangefinder) {
            addSeparator(entryItems, context)
            entryItems.add(createRangeFinderItem(clickHandler, actionListener, context))
            entryItems.add(createRangeFinderDescriptionItem(context))
        }
        return entryItems
    }


    private fun createSsidItem(hubName: String, context: Context): EntryItem {
        val item = EntryItem(context.getString(R.string.chime_device_settings_connected_to))
        item.setText(hubName)
        return item
    }

    private fun createRangeFinderItem(
        clickHandler: EntryAdapterItemClickHandler,
        actionListener: SettingsSecurityKeypadConnectedToContract.ActionListener,
        context: Context
    ): EntryItem {
        val entry = EntryItem(context.getString(R.string.a48b8ce95e3d9c92797b9a7ff7c7012f4))
        entry.setArrowVisible(true)
        // The callback is registered on the shared handler. The fragment installs that same
        // handler as the list view's item click listener, which is how a tap on this entry reaches
        // the listener.
        clickHandler.setOnClickListener(entry) {
            actionListener.onRangefinder()
        }
        return entry
    }

    private fun createRangeFinderDescriptionItem(context: Context): DescriptionItem {
        // The description's background color is resolved from a theme attribute against the given
        // context, so it follows the current theme.
        return DescriptionItem(
            context.getString(R.string.maple_keypad_settings_rangefinder_desc),
            AttrUtil.getColorFromAttr(context, com.lansalor.routines.R.attr.routinesMainBackground)
        )
    }
}
