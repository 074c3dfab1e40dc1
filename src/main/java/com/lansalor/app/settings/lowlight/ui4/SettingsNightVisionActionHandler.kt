/*
 * Links entry-adapter widgets to one action stream. The per-item setters register a transform that
 * turns a switch, check or seek-bar value into a NightVisionAdapterItemAction. The listener
 * properties are handed to the adapter, and actionFlow delivers the resulting actions.
 */
package com.lansalor.app.settings.lowlight.ui4

import com.lansalor.app.settings.lowlight.ui4.model.NightVisionAdapterItemAction
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ICheckClickedListener
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.ISwitchClicked
import kotlinx.coroutines.flow.Flow

interface SettingsNightVisionActionHandler
{
    val actionFlow: Flow<NightVisionAdapterItemAction>

    val onSwitchClickedListener: ISwitchClicked

    val onCheckClickedListener: ICheckClickedListener

    val onSeekBarChangedListener: ISeekBarChangedListener

    // The transform receives the switch's new checked state each time that item fires.
    fun setOnCheckSwitchedListener(item: EntryItemSwitch, transform: (Boolean) -> NightVisionAdapterItemAction)

    fun setOnCheckCheckedListener(item: EntryItemCheck, transform: (Boolean) -> NightVisionAdapterItemAction)

    fun setOnSeekbarChangedListener(item: EntryItemSeekBar, transform: (Int) -> NightVisionAdapterItemAction)

    // Resets the underlying item handlers used by the setters above.
    fun reset()

    companion object {
        fun create(): SettingsNightVisionActionHandler = SettingsNightVisionActionHandlerImpl()
    }
}
