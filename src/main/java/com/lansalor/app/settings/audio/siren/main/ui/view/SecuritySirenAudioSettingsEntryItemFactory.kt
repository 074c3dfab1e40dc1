/*
 * Turns a list of siren audio settings into entry-adapter rows, in the same order as the input
 * list. Duration and sound-enabled settings each add a separator followed by a seek bar or a
 * switch row. A volume row is added only when its own isEnabled is true, and it gets no separator.
 * Each row's handler callback copies its setting with the new value and passes that copy to the
 * ActionListener, so the caller has to rebuild the rows when it receives a new list.
 */
package com.lansalor.app.settings.audio.siren.main.ui.view

import android.content.Context
import com.lansalor.app.settings.audio.siren.main.ui.model.SecuritySirenAudioSetting
import com.lansalor.app.settings.audio.siren.main.ui.view.SettingsSecuritySirenAudioContract.ActionListener
import com.lansalor.app.settings.siren.ui.BaseSecuritySirenEntryItemsFactory
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import java.util.concurrent.TimeUnit

class SecuritySirenAudioSettingsEntryItemFactory : BaseSecuritySirenEntryItemsFactory() {

    /**
     * An empty list returns an empty list, and duplicate settings produce duplicate rows. A
     * setting of a type not matched below adds no row.
     */
    fun create(
        audioSettings: List<SecuritySirenAudioSetting>,
        seekbarHandler: EntryAdapterItemSeekbarHandler,
        switchHandler: EntryAdapterItemSwitchHandler,
        actionListener: ActionListener,
        context: Context
    ): List<Item> {
        return mutableListOf<Item>()
            .apply {
                audioSettings.forEach { audioSetting ->
                    when (audioSetting) {
                        is SecuritySirenAudioSetting.DurationSetting -> {
                            addSeparator(context = context)
                            add(
                                createDurationSetting(
                                    context = context,
                                    audioSetting = audioSetting,
                                    seekbarHandler = seekbarHandler,
                                    actionListener = actionListener
                                )
                            )
                        }

                        is SecuritySirenAudioSetting.SoundEnabledSetting -> {
                            addSeparator(context = context)
                            add(
                                EntryItemSwitch(context.getString(R.string.a016cd81ce6385ec5f5af2980463245ab))
                                    .also { item ->
                                        item.setSwitchOn(audioSetting.isEnabled)
                                        // The callback gets the new switch state, and copy keeps
                                        // every other field. For example, turning the switch off
                                        // sends a copy with isEnabled = false. The volume row
                                        // appears or disappears only after the view receives a new
                                        // list.
                                        switchHandler.setOnCheckSwitchedListener(item) {
                                            actionListener.onAudioSettingChanged(
                                                audioSetting.copy(isEnabled = it)
                                            )
                                        }
                                    }
                            )
                        }

                        is SecuritySirenAudioSetting.VolumeSoundSetting -> {
                            // With no separator added here, the volume row sits directly under the
                            // row before it, which is usually the sound switch.
                            if (audioSetting.isEnabled) {
                                add(
                                    createVolumeItem(
                                        context = context,
                                        audioSetting = audioSetting,
                                        seekbarHandler = seekbarHandler,
                                        actionListener = actionListener
                                    )
                                )
                            }
                        }
                    }
                }
            }
    }

    /**
     * The conversion truncates: a stored 150 seconds shows as 2 minutes, and moving the slider to
     * 2 sends back 120 seconds. durationMin, durationMax and durationStep are passed unconverted,
     * so they are applied on the same minute scale as the position.
     */
    private fun createDurationSetting(
        context: Context,
        audioSetting: SecuritySirenAudioSetting.DurationSetting,
        seekbarHandler: EntryAdapterItemSeekbarHandler,
        actionListener: ActionListener
    ): EntryItemSeekBar {
        // The duration is stored in seconds but edited in minutes
        return EntryItemSeekBar(
            context.getString(R.string.cw_info_duration),
            null,
            TimeUnit.SECONDS.toMinutes(audioSetting.value.toLong()).toInt(),
            audioSetting.durationMin,
            audioSetting.durationMax,
            audioSetting.durationStep
        ).also { item ->
            seekbarHandler.setOnSeekbarChangedListener(item) {
                // Only value is replaced in the copy. The seconds sent back are always a whole
                // number of minutes.
                actionListener.onAudioSettingChanged(
                    audioSetting.copy(value = TimeUnit.MINUTES.toSeconds(it.toLong()).toInt())
                )
            }
            // The count is passed both as the plural quantity and as the format argument, so 1 and
            // 5 can pick different plural forms.
            item.setStringifier {
                context.resources.getQuantityString(R.plurals.minutes_remaining, it, it)
            }
        }
    }

    /**
     * The volume value and its bounds are used as they are, with no unit conversion, unlike the
     * duration row.
     */
    private fun createVolumeItem(
        context: Context,
        audioSetting: SecuritySirenAudioSetting.VolumeSoundSetting,
        seekbarHandler: EntryAdapterItemSeekbarHandler,
        actionListener: ActionListener
    ): EntryItemSeekBar {
        return EntryItemSeekBar(
            context.getString(R.string.a4260a43f8d73d7803d8aae4cb77720b3),
            null,
            audioSetting.volumeValue,
            audioSetting.volumeMin,
            audioSetting.volumeMax,
            audioSetting.volumeStep
        ).also { item ->
            item.setContent(context.getString(R.string.ad35340df52b486bf30ffb113da56586d))
            // Each slider change sends a copy with only volumeValue replaced.
            seekbarHandler.setOnSeekbarChangedListener(item) {
                actionListener.onAudioSettingChanged(
                    audioSetting.copy(volumeValue = it)
                )
            }
            // A position of 40 is shown as "40%".
            item.setStringifier {
                "$it%"
            }
        }
    }
}
