/*
 * Implements the action handler by delegating listener bookkeeping to three entry-adapter handlers
 * and funnelling each transformed value into one shared flow. The adapter is given the handlers
 * themselves as listeners. When an item event fires, the lambda registered here maps the value and
 * emits it. Collectors of actionFlow see only events emitted while they are collecting.
 */
package com.lansalor.app.settings.lowlight.ui4

import com.lansalor.app.settings.lowlight.ui4.model.NightVisionAdapterItemAction
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ICheckClickedListener
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.ISwitchClicked
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class SettingsNightVisionActionHandlerImpl :
    SettingsNightVisionActionHandler {

    /**
     * With no replay, late collectors miss earlier events. One extra buffer slot with DROP_OLDEST
     * means tryEmit never suspends and always succeeds, but a slow collector keeps only the latest
     * action. For example, quick seek-bar moves to 30 and then 60 may deliver just 60.
     */
    private val actionItem = MutableSharedFlow<NightVisionAdapterItemAction>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val itemSwitchHandler = EntryAdapterItemSwitchHandler()

    private val itemCheckHandler = EntryAdapterItemCheckHandler()

    private val itemSeekbarHandler = EntryAdapterItemSeekbarHandler()

    override fun setOnCheckSwitchedListener(
        item: EntryItemSwitch,
        transform: (Boolean) -> NightVisionAdapterItemAction
    ) {
        itemSwitchHandler.setOnCheckSwitchedListener(
            item, fun(isChecked: Boolean) {
                // tryEmit is used because this callback is a plain function and cannot suspend.
                actionItem.tryEmit(transform.invoke(isChecked))
            }
        )
    }

    override val onSwitchClickedListener: ISwitchClicked
        get() = itemSwitchHandler

    override fun setOnCheckCheckedListener(
        item: EntryItemCheck,
        transform: (Boolean) -> NightVisionAdapterItemAction
    ) {
        itemCheckHandler.setOnCheckCheckedListener(
            item, fun(isChecked: Boolean) {
                actionItem.tryEmit(transform.invoke(isChecked))
            }
        )
    }

    override val onCheckClickedListener: ICheckClickedListener
        get() = itemCheckHandler

    override fun setOnSeekbarChangedListener(
        item: EntryItemSeekBar,
        transform: (Int) -> NightVisionAdapterItemAction
    ) {
        itemSeekbarHandler.setOnSeekbarChangedListener(
            item, fun(progress: Int) {
                actionItem.tryEmit(transform.invoke(progress))
            }
        )
    }

    override val onSeekBarChangedListener: ISeekBarChangedListener
        get() = itemSeekbarHandler

    /**
     * Resets all three handlers together; the shared flow is untouched, so existing collectors
     * stay attached.
     */
    override fun reset() {
        itemSwitchHandler.reset()
        itemCheckHandler.reset()
        itemSeekbarHandler.reset()
    }

    override val actionFlow: Flow<NightVisionAdapterItemAction>
        get() = actionItem
}
