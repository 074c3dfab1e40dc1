/*
 * Builds the list rows for the device action editing screen from the device, the available action
 * options, the current and selected choices and the known audio tracks. create() emits a centered
 * description, then a Device header with the device row, then an Action section. That section
 * holds one radio row per distinct action type and one row per action setting. A check or empty
 * radio icon on the right shows selection state, and each selectable row reports taps to the
 * ActionListener through the shared click handler.
 */
package com.lansalor.routines.ui.device.action.edit

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.DeviceActionOption
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.track.TrackIdSetting
import com.lansalor.routines.domain.device.settings.audio.AudioTrack
import com.lansalor.routines.ui.rules.getDeviceActionResource
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.commonresources.R as commonR
import com.google.android.material.R as materialR

/**
 * All inputs are fixed at construction, so a changed selection takes a new creator and a fresh
 * create() call before the check marks update.
 */
class EditDeviceActionItemsCreator(
    private val actionDevice: ArloDevice,
    private val currentActionOption: DeviceActionOption,
    private val selectedActionOption: DeviceActionOption?,
    private val selectedActionSetting: ActionSetting<*>?,
    private val actionOptions: List<DeviceActionOption>,
    private val audioTracks: List<AudioTrack>?,
    private val context: Context,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: ActionListener
) : Factory<List<Item>> {

    /**
     * Type rows report the option they were built from, and track rows report the tapped setting.
     */
    interface ActionListener {
        fun onActionOptionSelected(actionOption: DeviceActionOption)
        fun onActionSettingSelected(actionSetting: ActionSetting<*>)
    }

    override fun create(): List<Item> {
        val items = mutableListOf<Item>()

        items.add(createActionDescriptionItem())

        // Device
        items.add(createDescriptionItem(context.getString(commonR.string.cw_Device)))
        items.add(createDeviceEntryItem(actionDevice))

        // Action
        val actionOptionsErrorsFiltered = actionOptions.distinctBy { it.actionType }
        // The Action header appears when there is a type choice to make or at least one setting
        // row to list below it.
        if (actionOptionsErrorsFiltered.size > 1 || actionOptions.any { it.actionSettings.isNotEmpty() }) {
            items.add(createDescriptionItem(context.getString(commonR.string.label_action)))
        }
        if (actionOptionsErrorsFiltered.size > 1) {
            items.addAll(createActionOptionsEntryItemsFromActionTypes())
        }
        // Setting rows come from every option, not the deduplicated list, so each track option
        // adds its own rows.
        actionOptions.forEach { actionOption ->
            if (actionOption.actionSettings.isNotEmpty()) {
                items.addAll(createActionSettingsEntryItems(actionOption))
            }
        }

        return items
    }

    private fun createDeviceEntryItem(
        actionDevice: ArloDevice
    ) = EntryItem(null as String?, null, actionDevice.name).apply {
        // If the drawable cannot be found, the row has no icon and nothing fails.
        this.drawable = ContextCompat.getDrawable(context, actionDevice.deviceIcon)?.let {
            it.changeColorTint(context, materialR.attr.colorSecondary)
        }
    }

    private fun createActionOptionsEntryItemsFromActionTypes() =
        actionOptions.distinctBy { it.actionType }.map { actionOption ->
            val deviceActionResource = getDeviceActionResource(actionOption.actionType)
            // distinctBy keeps the first option of each type, so a PlayTrack row is only checked
            // when the selection equals that first option.
            val rightDrawable = if (isActionSelected(actionOption, selectedActionOption)) {
                commonR.drawable.ic_checkcircle_icon
            } else {
                commonR.drawable.ic_radio_button_unselected
            }
            EntryItem(
                null as String?, null, context.getString(deviceActionResource.title)
            ).apply {
                this.drawable = ContextCompat.getDrawable(context, deviceActionResource.drawableId)?.let {
                    it.changeColorTint(context, commonR.attr.uiColorIconSecondary)
                }
                this.rightDrawable = ContextCompat.getDrawable(context, rightDrawable)
                clickHandler.setOnClickListener(this) { actionListener.onActionOptionSelected(actionOption) }
            }
        }

    // Track options are matched as a whole, other options only by their action type
    private fun isActionSelected(action: DeviceActionOption, selectedAction: DeviceActionOption?): Boolean {
        return if (action.actionType == DeviceActionType.PlayTrack) {
            action == selectedAction
        } else {
            // A null selection never matches here, because the safe call yields null.
            action.actionType == selectedAction?.actionType
        }
    }

    private fun createActionSettingsEntryItems(actionOption: DeviceActionOption) =
        actionOption.actionSettings.map { setting ->
            val rightDrawable = if (setting == selectedActionSetting) {
                commonR.drawable.ic_checkcircle_icon
            } else {
                commonR.drawable.ic_radio_button_unselected
            }
            when (setting) {
                is TrackIdSetting -> EntryItem().apply {
                    title = getAudioTrackName(setting.value)
                    drawable = ContextCompat.getDrawable(context, R.drawable.sound_on_icon)?.let {
                        it.changeColorTint(context, commonR.attr.uiColorIconSecondary)
                    }
                    this.rightDrawable = ContextCompat.getDrawable(context, rightDrawable)
                    clickHandler.setOnClickListener(this) { actionListener.onActionSettingSelected(setting) }
                }

                else -> throw IllegalStateException("Unsupported action setting in $TAG")
            }
        }

    /**
     * Sirens and chimes get a sentence built from the device name alone. Other devices combine the
     * current action's name with the device name, passed to the format in that order.
     */
    private fun createActionDescriptionItem(): Item = if (isSirenChime()) {
        val stringId =  commonR.string.a088df3a4e8f1a57e428e010716b206dc
        val descriptionStringId = context.getString(stringId, actionDevice.name)
        createDescriptionItem(descriptionStringId).apply { isCentered = true }
    } else {
        val actionDescription =
            context.resources.getActionName(currentActionOption.actionType)
        val stringId =  commonR.string.a95d7dc7be450a29e21c88a4cbd32767c
        val descriptionStringId = context.getString(
            stringId,
            actionDescription,
            actionDevice.name
        )
        createDescriptionItem(descriptionStringId).apply { isCentered = true }
    }

    private fun isSirenChime(): Boolean {
        return when (actionDevice.deviceType) {
            ArloDevice.DeviceCategory.SECURITY_SIREN,
            ArloDevice.DeviceCategory.CHIME_V2 -> true
            else -> false
        }
    }

    /**
     * Headers and the description share this style: the whole title is sized to 18
     * density-independent pixels, and the span does not extend to text appended after it.
     */
    private fun createDescriptionItem(title: String) =
        DescriptionItem(
            SpannableStringBuilder().apply {
                append(
                    title,
                    AbsoluteSizeSpan(18, true),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        )

    /**
     * The first track whose id matches supplies the name. With no track list or no match, the row
     * title is empty.
     */
    private fun getAudioTrackName(id: TrackIdSetting.TrackId): String {
        return audioTracks
            ?.filter { audioTrack -> audioTrack.id == id }
            ?.map { it.name }
            ?.firstOrNull()
            ?: ""
    }
}
