/*
 * Declares how the floodlight settings screen turns an EntryItemArgument into entry-adapter items.
 * It also provides a companion factory that chooses the concrete layout when an instance is
 * created. Callers get an instance from create and then call createEntryItems.
 */
package com.lansalor.app.settings.floodlight.factory

import android.content.Context
import android.content.res.Resources
import com.lansalor.app.settings.floodlight.SettingsFloodlightEntryItemHandler
import com.lansalor.app.settings.floodlight.model.EntryItemArgument
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.ui.entryadapter.Item

interface FloodlightEntryItemListFactory {

    companion object {
        /**
         * The check runs once per call, so each returned instance keeps its layout; the nullable
         * context is only passed on to the chosen implementation.
         */
        fun create(context: Context?, resources: Resources, itemHandler: SettingsFloodlightEntryItemHandler): FloodlightEntryItemListFactory {
            // Multi-location builds get the UX4 layout, everything else keeps UX3
            return if (VuezoneModel.getSupportsMultiLocation())
                UX4FloodlightEntryItemListFactory(context, resources, itemHandler)
            else
                UX3FloodlightEntryItemListFactory(context, resources, itemHandler)
        }
    }

    /**
     * Builds the items to display for the given argument.
     */
    fun createEntryItems(arguments: EntryItemArgument): List<Item>

}
