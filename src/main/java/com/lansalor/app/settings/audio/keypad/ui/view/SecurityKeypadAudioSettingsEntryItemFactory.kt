/*
 * Turns a keypad volume setting into list items for the settings screen: a separator followed by
 * one seek bar bounded by the setting's min, max and step. Moving the bar sends the action
 * listener a copy of the setting with the new progress as volumeValue. The other fields carry over
 * unchanged, so the listener always receives a complete setting.
 */
package com.lansalor.app.settings.audio.keypad.ui.view

import android.content.Context
import com.lansalor.app.settings.audio.keypad.ui.model.SecurityKeypadVolumeSetting
import com.lansalor.app.settings.siren.ui.BaseSecuritySirenEntryItemsFactory
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.Item

class SecurityKeypadAudioSettingsEntryItemFactory : BaseSecuritySirenEntryItemsFactory() {

    fun create(
        audioSetting: SecurityKeypadVolumeSetting,
        seekbarHandler: EntryAdapterItemSeekbarHandler,
        actionListener: SettingsSecurityKeypadAudioContract.ActionListener,
        context: Context
    ): List<Item> {
        return buildList {
            addSeparator(this, context)
            add(createVolumeItem(context, audioSetting, seekbarHandler, actionListener))
        }
    }

    private fun createVolumeItem(
        context: Context,
        audioSetting: SecurityKeypadVolumeSetting,
        seekbarHandler: EntryAdapterItemSeekbarHandler,
        actionListener: SettingsSecurityKeypadAudioContract.ActionListener
    ): EntryItemSeekBar {
        val item = EntryItemSeekBar(
            context.getString(R.string.a4260a43f8d73d7803d8aae4cb77720b3),
            null,
            audioSetting.volumeValue,
            audioSetting.volumeMin,
            audioSetting.volumeMax,
            audioSetting.volumeStep
        )

        item.setContent(context.getString(R.string.audio_settings_keypad_volume_legend_text))

        // The item is registered with the shared handler, so progress reported for this seek bar
        // comes back here and becomes a new setting copy.
        seekbarHandler.setOnSeekbarChangedListener(item) { progress ->
            actionListener.onAudioSettingChanged(audioSetting.copy(volumeValue = progress))
        }

        // The shown value always gets a percent sign, so 40 displays as "40%". volumeUnit is not
        // used by this label.
        item.setStringifier { "$it%" }

        return item
    }
}
