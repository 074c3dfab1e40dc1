/*
 * Shows a settings list for choosing the sound a chime plays for a mode rule, plus an optional
 * duration and an optional loudness, and passes the user's choices to a presenter. createPresenter
 * rebuilds the wizard arguments from the saved state and lets the factory pick the presenter. The
 * presenter then calls setActionListener and setData, and setData rebuilds the whole list each
 * time. Two user actions go to the listener: tapping the sound row calls onChangeMelody, and the
 * toolbar action button calls onNext with the current seek bar values. setData must run before any
 * click, because itemSound, melodyMode and listener are lateinit and are only assigned on that
 * path.
 */
package com.lansalor.app.modes.melody.chime

import android.os.Bundle
import android.view.View

import com.lansalor.app.R
import com.lansalor.app.modes.ModeWizardArguments
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.devices.chime.ChimeSoundRepository
import com.lansalor.devices.modes.BaseRule
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.utils.AppTypeface
import com.lansalor.ui.utils.AttrUtil

import java.util.Locale

class ModeWizardMelodyFragment : BaseSettingsListViewFragment(R.layout.settings_default_listview), ModeWizardMelodyView, SettingsListView.OnItemClickListener {

    /**
     * Assigned only in setData; onItemClick compares each tapped item against it.
     */
    lateinit var itemSound: EntryItem
    /**
     * Stays null when the data has no duration, so onNext then receives null for duration.
     */
    private var itemDuration: EntryItemSeekBar? = null
    private var itemLoudness: EntryItemSeekBar? = null

    /**
     * Set by the presenter through setActionListener; both the toolbar button and the sound row
     * call into it.
     */
    private lateinit var listener: ModeWizardMelodyActionListener
    /**
     * Written by initToolbar and read later by setData and soundName to pick texts per mode.
     */
    private lateinit var melodyMode: BaseRule.ChimePlayTrackMode

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        val args = ModeWizardArguments()
        // The wizard arguments are read from the saved state, so the presenter sees the same rule
        // and action device after the fragment is recreated.
        args.parse(savedInstanceState)

        val soundRepository = ChimeSoundRepository.getInstance()
        return ModeWizardMelodyPresenterFactory(args, soundRepository).create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this registration, taps on the sound row would never reach onItemClick.
        setOnItemClickListener(this)
    }

    override fun setActionListener(listener: ModeWizardMelodyActionListener) {
        this.listener = listener
    }

    override fun getListViewBundle(): ListViewBundle {
        return ListViewBundle(R.id.settings_listview)
    }

    /**
     * Stores melodyMode first, so the checks later in setData and the soundName getter see the new
     * mode. The title is set only when a toolbar exists.
     */
    private fun initToolbar(melodyMode: BaseRule.ChimePlayTrackMode, modeWizard: Boolean) {
        this.melodyMode = melodyMode
        val toolbar = arloToolbar
        if (toolbar != null) {
            val title = when (melodyMode) {
                BaseRule.ChimePlayTrackMode.SIREN -> getString(R.string.md_siren_sound_title)
                BaseRule.ChimePlayTrackMode.HOME_PRESENCE -> getString(com.lansalor.commonresources.R.string.db_detection_settings_info_simulate_home_presence)
                BaseRule.ChimePlayTrackMode.MELODY -> getString(com.lansalor.commonresources.R.string.db_settings_tittle_melody_settings)
            }
            toolbar.setTitle(title)
        }
        // Inside the wizard the button moves on to the next step; outside it the button saves.
        val actionButtonTitle = if (modeWizard) getString(com.lansalor.commonresources.R.string.next) else getString(com.lansalor.app.R.string.save)
        // The lambda reads the seek bars when clicked, not when built, so it sends the user's
        // latest values, or null for a row that was never created.
        arloToolbar?.showActionButton(actionButtonTitle) { listener.onNext(itemDuration?.value, itemLoudness?.value) }
    }

    /**
     * The order matters: initToolbar must run before soundName is read at itemSound creation,
     * since the getter depends on melodyMode.
     */
    override fun setData(data: MelodyViewData) {
        initToolbar(data.melodyType, data.isModeWizard)
        val items: MutableList<Item> = ArrayList()
        val itemDescription = if (melodyMode == BaseRule.ChimePlayTrackMode.HOME_PRESENCE)
            createDescriptionItem(getString(com.lansalor.commonresources.R.string.db_home_presence_settings_info_what_sound_to_play))
        else
            createDescriptionItem(
                getString(
                    com.lansalor.commonresources.R.string.system_settings_gen4_bs_label_what_melody)
            )
        itemDescription.setBottomAligned(true)
        items.add(itemDescription)
        itemSound = EntryItem(soundName, null)
        itemSound.setTextColorId(AttrUtil.getResourceFromAttr(requireContext(), R.attr.colorAccent))
        itemSound.text = data.title
        // The arrow marks the row as tappable; onItemClick starts melody selection only when it is
        // visible.
        itemSound.isArrowVisible = data.isConfigurable
        items.add(itemSound)

        // Duration
        data.duration?.let { duration ->
            val itemDurationDescription = createDescriptionItem(
                getString(
                    com.lansalor.commonresources.R.string.system_settings_gen4_bs_label_how_long_to_sound_siren)
            )
            itemDurationDescription.setUseMinimized(true)
            items.add(itemDurationDescription)

            // A Range becomes a slider from min to max, and a Set becomes a slider over the listed
            // values only.
            itemDuration = when (duration) {
                is ConfinedIntValue.Range -> EntryItemSeekBar("", null, duration.value, duration.min, duration.max)
                is ConfinedIntValue.Set -> EntryItemSeekBar("", null, duration.value, duration.values)
            }
            // The seek bar value is formatted into the unit string, for example 30 becomes that
            // string with 30 filled in.
            itemDuration!!.setStringifier { getString(R.string.how_long_siren_uint, it) }
            items.add(itemDuration!!)
        }

        // Loudness
        data.loudness?.let { loudness ->
            val sectionText = if (melodyMode == BaseRule.ChimePlayTrackMode.SIREN)
                // Section headers are upper-cased with the device's default locale.
                getString(com.lansalor.commonresources.R.string.system_settings_gen4_bs_subtitle_alarm_loudness).uppercase(Locale.getDefault())
            else
                getString(com.lansalor.commonresources.R.string.cw_loudness).uppercase(Locale.getDefault())
            val sectionItem = SectionItem(sectionText)
            sectionItem.setLayoutResource(R.layout.list_item_section_mode_wizard)
            sectionItem.setTypeface(AppTypeface.BOLD)
            items.add(sectionItem)

            val description = if (melodyMode == BaseRule.ChimePlayTrackMode.SIREN)
                getString(com.lansalor.commonresources.R.string.system_settings_gen4_bs_label_how_loud_siren_to_be)
            else
                getString(com.lansalor.commonresources.R.string.a884ec9ba66716bd3c84aaa57dce91e65)

            val itemLoudnessDescription = createDescriptionItem(description)
            itemLoudnessDescription.setUseMinimized(true)
            items.add(itemLoudnessDescription)

            itemLoudness = when (loudness) {
                is ConfinedIntValue.Range -> EntryItemSeekBar("", null, loudness.value, loudness.min, loudness.max)
                is ConfinedIntValue.Set -> EntryItemSeekBar("", null, loudness.value, loudness.values)
            }
            // Loudness gets its own labels instead of a number, see
            // applyLoudnessItemSeekBarSettings.
            applyLoudnessItemSeekBarSettings(itemLoudness!!)
            items.add(itemLoudness!!)
        }
        setItems(items)
    }

    /**
     * Hides the numeric value and labels only the two ends of the bar. For a bar from 1 to 10,
     * value 1 shows the low label, 10 shows the high label, and 5 shows an empty string. It
     * returns the same item it was given.
     */
    private fun applyLoudnessItemSeekBarSettings(entryItemSeekBar: EntryItemSeekBar): EntryItemSeekBar {
        entryItemSeekBar.setShowValue(false)
        entryItemSeekBar.applySettings(EntryItemSeekBarSettings(false, false))
        entryItemSeekBar.setStringifier {
            when (it) {
                entryItemSeekBar.minimum -> getString(R.string.how_loud_siren_to_be_low).uppercase(Locale.getDefault())
                entryItemSeekBar.maximum -> getString(R.string.how_loud_siren_to_be_high).uppercase(Locale.getDefault())
                else -> ""
            }
        }
        return entryItemSeekBar
    }

    private fun createDescriptionItem(descriptionString: String): DescriptionItem {
        return DescriptionItem(descriptionString, getColorFromAttr(android.R.attr.colorPrimary))
    }

    /**
     * Only the sound row reacts, and only while it shows its arrow. A null item or any other row
     * is ignored.
     */
    override fun onItemClick(item: Item?) {
        if (item == itemSound && itemSound.isArrowVisible)
            listener.onChangeMelody()
    }

    /**
     * Gives the row label for the current mode. Reading it before melodyMode is set throws,
     * because the property is lateinit.
     */
    private val soundName: String
        get() = when (melodyMode) {
            BaseRule.ChimePlayTrackMode.SIREN -> getString(com.lansalor.commonresources.R.string.system_settings_gen4_bs_subtitle_alarm_sound)
            BaseRule.ChimePlayTrackMode.HOME_PRESENCE -> getString(R.string.home_presence_sound)
            BaseRule.ChimePlayTrackMode.MELODY -> getString(com.lansalor.commonresources.R.string.cw_melody)
        }
}
