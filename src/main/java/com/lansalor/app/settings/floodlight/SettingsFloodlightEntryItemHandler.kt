/*
 * Contract that turns row clicks, button presses and seek-bar changes on entry-list items into
 * FloodlightEntryItemAction values published on one flow. Callers register a transformer per item,
 * hand the exposed listeners to the adapter, and collect actionFlow, calling reset to drop
 * registrations.
 */
package com.lansalor.app.settings.floodlight

import android.widget.AdapterView

import com.lansalor.app.settings.floodlight.model.FloodlightEntryItemAction
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.ui.entryadapter.ButtonItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.OnButtonItemClickListener

import kotlinx.coroutines.flow.Flow

interface SettingsFloodlightEntryItemHandler {

    val actionFlow: Flow<FloodlightEntryItemAction>
    val seekBarChangedListener: ISeekBarChangedListener
    val onButtonItemClickListener: OnButtonItemClickListener
    val onItemClickListener: AdapterView.OnItemClickListener

    /**
     * The transformer receives the seek bar's new integer value and builds the action to emit.
     */
    fun setOnSeekbarChangedListener(item: EntryItemSeekBar, transformer: (Int) -> FloodlightEntryItemAction)
    fun setButtonItemClicked(item: ButtonItem, transformer: () -> FloodlightEntryItemAction)
    fun setOnClickListener(item: EntryItem, transformer: () -> FloodlightEntryItemAction)
    fun setOnBehaviorValueSelected(behaviorValue: DeviceCapabilities.SpotlightAnimation)
    fun reset()

    companion object {
        // Returns a fresh implementation, so each caller gets its own flow and registrations.
        fun create(): SettingsFloodlightEntryItemHandler = SettingsFloodlightEntryItemHandlerImpl()
    }
}
