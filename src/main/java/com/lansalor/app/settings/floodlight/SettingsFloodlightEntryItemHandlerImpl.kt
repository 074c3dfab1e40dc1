/*
 * Implements the handler by wrapping three entry-adapter handlers, one each for seek bars, buttons
 * and row clicks, and forwarding every registered callback into a single shared flow. The wrapped
 * handlers also serve as the listeners the adapter calls. The adapter therefore routes an event to
 * the matching registration, whose transformer builds the action emitted to collectors.
 */
package com.lansalor.app.settings.floodlight

import android.widget.AdapterView

import com.lansalor.app.settings.floodlight.model.FloodlightEntryItemAction
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.ui.entryadapter.ButtonItem
import com.lansalor.ui.entryadapter.EntryAdapterButtonItemHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.OnButtonItemClickListener

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class SettingsFloodlightEntryItemHandlerImpl : SettingsFloodlightEntryItemHandler {

    private val entryAdapterItemClickHandler = EntryAdapterItemClickHandler()
    private val seekBarItemSeekbarHandler = EntryAdapterItemSeekbarHandler()
    private val buttonItemHandler = EntryAdapterButtonItemHandler()

    /**
     * With no replay, late collectors miss earlier actions, and actions sent with no collector are
     * lost. The single buffer slot with DROP_OLDEST means tryEmit never fails or suspends, and a
     * newer action replaces an unconsumed older one when a collector lags.
     */
    private val _actionFlow = MutableSharedFlow<FloodlightEntryItemAction>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val actionFlow: Flow<FloodlightEntryItemAction>
        get() = _actionFlow

    override fun setOnSeekbarChangedListener(
        item: EntryItemSeekBar,
        transformer: (Int) -> FloodlightEntryItemAction
    ) {
        seekBarItemSeekbarHandler.setOnSeekbarChangedListener(item) {
            // Emits without suspending, which lets a plain callback send the action.
            _actionFlow.tryEmit(transformer(it))
        }
    }

    override val seekBarChangedListener: ISeekBarChangedListener
        get() = seekBarItemSeekbarHandler

    override fun setButtonItemClicked(
        item: ButtonItem,
        transformer: () -> FloodlightEntryItemAction
    ) {
        buttonItemHandler.setButtonItemClicked(item, object : OnButtonItemClickListener {
            override fun onButtonItemClicked(buttonItem: ButtonItem) {
                _actionFlow.tryEmit(transformer())
            }
        })
    }

    override val onButtonItemClickListener: OnButtonItemClickListener
        get() = buttonItemHandler

    override fun setOnClickListener(item: EntryItem, transformer: () -> FloodlightEntryItemAction) {
        entryAdapterItemClickHandler.setOnClickListener(item) {
            _actionFlow.tryEmit(transformer())
        }
    }

    override val onItemClickListener: AdapterView.OnItemClickListener
        get() = entryAdapterItemClickHandler

    /**
     * Delegates reset to all three wrapped handlers and leaves the action flow and its collectors
     * untouched.
     */
    override fun reset() {
        seekBarItemSeekbarHandler.reset()
        buttonItemHandler.reset()
        entryAdapterItemClickHandler.reset()
    }

    override fun setOnBehaviorValueSelected(behaviorValue: DeviceCapabilities.SpotlightAnimation) {
        // Emits straight to the flow, bypassing the wrapped handlers and any transformer.
        _actionFlow.tryEmit(FloodlightEntryItemAction.BehaviorItemSelected(behaviorValue))
    }
}
