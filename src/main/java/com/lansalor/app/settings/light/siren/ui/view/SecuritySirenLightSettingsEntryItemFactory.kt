/*
 * Turns the siren light settings into adapter items and wires each item's change callback back to
 * the action listener. A strobe setting becomes a switch, placed after whatever addSeparator
 * appends. A flash setting becomes a seekbar, but only when it is enabled. On each change, the
 * action listener receives a copy of the original setting with just the changed field replaced.
 */
package com.lansalor.app.settings.light.siren.ui.view

import android.content.Context

import com.lansalor.app.settings.light.siren.ui.model.SecuritySirenLightSetting
import com.lansalor.app.settings.light.siren.ui.model.SecuritySirenLightSettingStrobePatternMapper
import com.lansalor.app.settings.siren.ui.BaseSecuritySirenEntryItemsFactory
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item

class SecuritySirenLightSettingsEntryItemFactory : BaseSecuritySirenEntryItemsFactory() {

    fun create(
            lightSettings: List<SecuritySirenLightSetting>,
            seekbarHandler: EntryAdapterItemSeekbarHandler,
            switchHandler: EntryAdapterItemSwitchHandler,
            actionListener: SettingsSecuritySirenLightContract.ActionListener,
            strobePatternMapper: SecuritySirenLightSettingStrobePatternMapper,
            context: Context
    ): List<Item> {
        // Items are appended in the same order as lightSettings. An empty list gives an empty
        // result.
        val resultEntries = arrayListOf<Item>()

        lightSettings.forEach { lightSetting ->
            when (lightSetting) {
                is SecuritySirenLightSetting.StrobeLightSetting ->
                    resultEntries.apply {
                        // addSeparator gets the same list before the switch is added, so anything
                        // it appends sits above the switch.
                        addSeparator(resultEntries, context)
                        add(EntryItemSwitch(context.getString(R.string.a27a4e2507383ffe93a62cff5ba413a2f)).apply {
                            setSwitchOn(lightSetting.isEnabled)
                        }.also {
                            // The listener captures this lightSetting, and the copy replaces only
                            // isEnabled. isChangeable is passed on unchanged.
                            switchHandler.setOnCheckSwitchedListener(it) { isEnabled ->
                                actionListener.onLightSettingChanged(lightSetting.copy(isEnabled = isEnabled))
                            }
                        })
                    }
                is SecuritySirenLightSetting.FlashSetting ->
                    if (lightSetting.isEnabled) {
                        // A disabled flash setting adds no item at all, so the seekbar is left off
                        // the list.
                        resultEntries.add(createFlashItem(context, lightSetting, strobePatternMapper, seekbarHandler, actionListener))
                    }
            }
        }

        return resultEntries
    }

    private fun createFlashItem(
            context: Context,
            lightSetting: SecuritySirenLightSetting.FlashSetting,
            strobePatternMapper: SecuritySirenLightSettingStrobePatternMapper,
            seekbarHandler: EntryAdapterItemSeekbarHandler,
            actionListener: SettingsSecuritySirenLightContract.ActionListener
    ): EntryItemSeekBar {
        // The seekbar takes its value, min, max and step straight from the setting, so the range
        // is fixed when the item is built.
        val item = EntryItemSeekBar(
                context.getString(R.string.securitySirenLightFlashTitle),
                null,
                lightSetting.value,
                lightSetting.min,
                lightSetting.max,
                lightSetting.step
        ).apply {
            setStringifier {
                // The seekbar shows text built from its integer position by the strobe pattern
                // mapper, not the raw number.
                strobePatternMapper.map(it, context)
            }
        }

        seekbarHandler.setOnSeekbarChangedListener(item) {
            // Because lightSetting was captured when the item was built, min, max and step stay
            // the same. For example, moving to 2 sends the original setting with value = 2.
            actionListener.onLightSettingChanged(lightSetting.copy(value = it))
        }

        return item
    }
}
