/*
 * Builds the list rows for the connected-to screen from the setting model. The hub name row is
 * always added. Rangefinder rows are added only when the model says the siren supports them, and
 * the rangefinder row's click is registered on the shared click handler so that it calls back into
 * the action listener.
 */
package com.lansalor.app.settings.connectedto.security.siren.ui.view

import android.content.Context

import com.lansalor.app.settings.connectedto.security.siren.ui.model.SettingsSecuritySirenConnectedToSetting
import com.lansalor.app.settings.siren.ui.BaseSecuritySirenEntryItemsFactory
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil

class SettingsSecuritySirenConnectedToEntryItemFactory : BaseSecuritySirenEntryItemsFactory() {

    fun create(settings: SettingsSecuritySirenConnectedToSetting, actionListener: SettingsSecuritySirenConnectedToContract.ActionListener,
               clickHandler: EntryAdapterItemClickHandler, context: Context): List<Item> {
        val items = mutableListOf<Item>()

        addSeparator(items, context)
        items.add(createSsidItem(settings.hubName, context))

        // With hasRangefinder false the list ends after the hub row; with true it gains a
        // separator, a clickable arrow row and a description row.
        if (settings.hasRangefinder) {
            addSeparator(items, context)
            items.add(createRangeFinderItem(clickHandler, actionListener, context))
            items.add(createRangeFinderDescriptionItem(context))
        }

        return items
    }

    private fun createSsidItem(ssid: String, context: Context): EntryItem = EntryItem(context.getString(R.string.chime_device_settings_connected_to)).apply {
        text = ssid
    }

    private fun createRangeFinderItem(itemClickHandler: EntryAdapterItemClickHandler, actionListener: SettingsSecuritySirenConnectedToContract.ActionListener, context: Context) =
        EntryItem(context.getString(R.string.a48b8ce95e3d9c92797b9a7ff7c7012f4)).apply {
            setArrowVisible(true)
            // This registration only takes effect if the same handler instance is set as the
            // list's item click listener, which the fragment does.
            itemClickHandler.setOnClickListener(this) { actionListener.onRangefinder() }
        }

    private fun createRangeFinderDescriptionItem(context: Context) =
        DescriptionItem(
            context.getString(R.string.a22bb828d4e148efa24ecd33d9388158c),
            AttrUtil.getColorFromAttr(context, com.lansalor.routines.R.attr.routinesMainBackground)
        )
}
