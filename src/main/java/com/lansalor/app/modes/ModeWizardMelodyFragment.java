/*
 * Lets the user choose, for one action device of a rule, which chime sound plays and, where the
 * device supports them, how long and how loud. onCreate resolves the device's
 * ChimeAutomationAction from the rule's track mode and seeds duration and loudness from its
 * default ranges in the wizard, or from the rule otherwise. onCreateView shows progress while
 * ChimeSoundRepository initialises, then refresh rebuilds the list on the UI thread. Seek bar
 * moves only update local fields; Next or Save writes them into the rule, then Next opens the
 * notifications step and Save goes back.
 */
package com.lansalor.app.modes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.automation.action.AutomationAction;
import com.lansalor.app.capabilities.automation.action.ChimeAutomationAction;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.app.settings.DescriptionItem;
import com.lansalor.app.settings.EntryAdapter;
import com.lansalor.app.settings.EntryItem;
import com.lansalor.app.settings.EntryItemSeekBar;
import com.lansalor.app.settings.ISeekBarChangedListener;
import com.lansalor.app.settings.Item;
import com.lansalor.app.settings.SectionItem;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.stores.SirenDurationStore;
import com.lansalor.app.utils.AppTypeface;

import java.util.ArrayList;
import com.lansalor.devices.modes.BaseRule;

/**
 * Mode wizard step for the chime sound, its duration and loudness.
 */
public class ModeWizardMelodyFragment extends ModeWizardBaseFragment implements ISeekBarChangedListener, AdapterView.OnItemClickListener
{
    /**
     * List model shared with the adapter; refresh clears and refills it in place so the adapter
     * keeps the same list object.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private EntryAdapter adapter;

    private EntryItem itemSound;
    private EntryItemSeekBar itemDuration;
    private EntryItemSeekBar itemLoudness;

    /**
     * Working values edited by the seek bars; they reach the rule only in onTextCmdClick.
     */
    private int duration;
    private int loudness;
    private ChimeAutomationAction automationAction;


    public ModeWizardMelodyFragment()
    {
        super(R.layout.settings_default_listview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come first: getDuration and getLoudness read automationAction for their wizard
        // defaults.
        automationAction = getAutomationAction();
        duration = getDuration();
        loudness = getLoudness();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        adapter = new EntryAdapter(getActivity(), items);
        adapter.setOnSeekBarChangedListener(this);


        ListView listView = (ListView)view.findViewById(R.id.modewiz_default_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        getProgressDialogManager().showProgress();
        // The list is built only once initialisation reports back, whatever its success flag. The
        // callback may arrive off the UI thread, so refresh is posted with runOnUiThread and
        // skipped when the fragment is no longer attached.
        ChimeSoundRepository.getInstance().init(success ->
        {
            getProgressDialogManager().hideProgress();
            // return result to ui thread
            if (getActivity() != null) getActivity().runOnUiThread(() -> refresh());
        });

        return view;
    }

    protected void refresh()
    {
        BaseRule.ChimePlayTrackMode trackMode = rule.getChimePlayTrackMode(actionDeviceId);
        // Items are rebuilt from scratch, so the seek bars are recreated from the current duration
        // and loudness fields, keeping any unsaved moves.
        items.clear();

        // sound desc
        DescriptionItem desc;
        if (trackMode == BaseRule.ChimePlayTrackMode.HOME_PRESENCE)
            desc = new DescriptionItem(getString(R.string.db_home_presence_settings_info_what_sound_to_play));

        else
            desc = new DescriptionItem(getString(R.string.system_settings_gen4_bs_label_what_melody));

        desc.setBottomAligned(true);
        items.add(desc);

        // sound name
        String title = getSoundName(trackMode);
        itemSound = new EntryItem(title, null);
        itemSound.setTextColorId(R.color.arlo_green);
        itemSound.setText(getSoundTitle());
        // The arrow, and with it navigation to sound selection in onItemClick, appears only in
        // melody and home-presence modes; in siren mode the sound row is shown but tapping it does
        // nothing.
        itemSound.setArrowVisible(rule.getChimePlayTrackMode(actionDeviceId) == BaseRule.ChimePlayTrackMode.MELODY || rule.getChimePlayTrackMode(actionDeviceId) == BaseRule.ChimePlayTrackMode.HOME_PRESENCE);
        items.add(itemSound);

        // duration
        if (isDurationVisible())
        {
            SectionItem section = new SectionItem(getString(R.string.cw_info_duration));
            section.setLayoutResource(R.layout.list_item_section_mode_wizard);
            section.setTypeface(AppTypeface.BOLD);
            items.add(section);

            desc = new DescriptionItem(getString(R.string.mode_wiz_label_how_long_to_sound_alarm));
            desc.setUseMinimized(true);
            items.add(desc);

            // isDurationVisible guarantees a duration range here, so the bar starts at the working
            // duration within the capability's min and max.
            itemDuration = new EntryItemSeekBar("", null, duration, getMinDuration(), getMaxDuration());
            itemDuration.setStringifier(value -> getString(R.string.mode_rule_label_min_video_start_with_param, value));
            items.add(itemDuration);
        }

        // loudness
        if (isLoudnessVisible())
        {
            SectionItem section = new SectionItem(getString(R.string.cw_loudness));
            section.setLayoutResource(R.layout.list_item_section_mode_wizard);
            section.setTypeface(AppTypeface.BOLD);
            items.add(section);

            desc = new DescriptionItem(getString(R.string.system_settings_gen4_bs_label_how_loud_siren_to_be));
            desc.setUseMinimized(true);
            items.add(desc);

            itemLoudness = new EntryItemSeekBar("", null, loudness, getMinLoudness(), getMaxLoudness());
            items.add(itemLoudness);
        }


        adapter.notifyDataSetChanged();
    }

    private String getSoundName(BaseRule.ChimePlayTrackMode trackMode)
    {
        // No track mode, or any other track mode, gives a null title.
        if (trackMode == null)
            return null;

        switch (trackMode) {
            case SIREN:
                   return getString(R.string.system_settings_gen4_bs_subtitle_alarm_sound);
            case MELODY:
                   return getString(R.string.cw_melody);
            case HOME_PRESENCE:
                   return getString(R.string.cw_sound);
            default:
                   return null;
        }
    }

    private ChimeAutomationAction getAutomationAction()
    {
        DeviceCapabilities capabilities = rule.getActionDevice(actionDeviceId).getDeviceCapabilities();
        // Melody is the fallback action, used for MELODY and any mode not listed below.
        DeviceCapabilities.AutomationAction action = DeviceCapabilities.AutomationAction.Melody;
        BaseRule.ChimePlayTrackMode trackMode = rule.getChimePlayTrackMode(actionDeviceId);
        // With no track mode there is no chime action, which hides duration and loudness and makes
        // their wizard defaults 0.
        if(trackMode == null)
            return null;

        switch(trackMode)
        {
            case SIREN:
                action = DeviceCapabilities.AutomationAction.SoftSirenAction;
                break;

            case HOME_PRESENCE:
                action = DeviceCapabilities.AutomationAction.HomePresenceAction;
                break;

            case MELODY:
            default:
                break;
        }

        AutomationAction automationAction = capabilities.getAutomationAction(action);
        // A capability that is not a ChimeAutomationAction also yields null.
        return automationAction instanceof ChimeAutomationAction ? (ChimeAutomationAction)automationAction : null;
    }

    protected String getSoundTitle()
    {
        // When the repository has no entry for the track id, the title is empty.
        MelodyInfo info = ChimeSoundRepository.getInstance().getSound(rule.getChimePlayTrackId(actionDeviceId));

        return info != null ? info.getTitle() : "";
    }

    protected int getDuration()
    {
        // The wizard starts from the capability's default duration, or 0 without one; editing an
        // existing rule keeps its stored duration.
        if (isModeWizard)
        {
            DeviceCapabilities.RangeHolder range = automationAction != null ? automationAction.getDuration() : null;
            return range != null ? range.getDefault() : 0;

        } else
        {
            return rule.getChimePlayTrackDuration(actionDeviceId);
        }
    }

    protected int getMinDuration()
    {
        // Falls back to 0 when there is no chime action or duration range.
        if (automationAction != null)
        {
            DeviceCapabilities.RangeHolder range = automationAction.getDuration();
            if (range != null)
                return range.getMin();
        }

        return 0;
    }

    protected int getMaxDuration()
    {
        if (automationAction != null)
        {
            DeviceCapabilities.RangeHolder range = automationAction.getDuration();
            if (range != null)
                return range.getMax();
        }

        return 0;
    }

    /**
     * Also decides whether onTextCmdClick writes a duration at all.
     */
    protected boolean isDurationVisible()
    {
        if (automationAction == null)
            return false;
        else
            return automationAction.getDuration() != null;
    }

    protected int getLoudness()
    {
        // Same scheme as getDuration, but for the volume range and the rule's stored volume.
        if (isModeWizard)
        {
            DeviceCapabilities.RangeHolder range = automationAction != null ? automationAction.getVolume() : null;
            return range != null ? range.getDefault() : 0;

        } else
        {
            return rule.getChimePlayTrackVolume(actionDeviceId);
        }
    }

    protected int getMinLoudness()
    {
        if (automationAction != null)
        {
            DeviceCapabilities.RangeHolder range = automationAction.getVolume();
            if (range != null)
                return range.getMin();
        }

        return 0;
    }

    protected int getMaxLoudness()
    {
        if (automationAction != null)
        {
            DeviceCapabilities.RangeHolder range = automationAction.getVolume();
            if (range != null)
                return range.getMax();
        }

        return 0;
    }

    /**
     * Only hides the controls: unlike duration, loudness is written on every Next or Save.
     */
    protected boolean isLoudnessVisible()
    {
        if (automationAction == null)
            return false;
        else
            return automationAction.getVolume() != null;
    }

    @Override
    public void onSeekBarChanged(EntryItemSeekBar seek)
    {
        // Copies the moved bar's value into its working field; nothing is written to the rule yet.
        if (seek.equals(itemDuration))
            duration = itemDuration.getValue();

        else if (seek.equals(itemLoudness))
            loudness = itemLoudness.getValue();
    }

    @Override
    public void setupHeader(View v)
    {
        View top_bar = v.findViewById(R.id.mode_wizard_bar);
        if (null == top_bar)
            return;

        // The right button reads Next in the wizard and Save otherwise; onTextCmdClick tells them
        // apart by this label.
        bar.setup(top_bar, new String[]{getBackString(), "", isModeWizard ? getNextString() : getSaveString()}, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int listIndex, long id)
    {
        Item item = items.get(listIndex);
        // Only the sound row with its arrow shown opens the selection step; taps on other rows are
        // ignored.
        if (item.equals(itemSound) && ((EntryItem)item).isArrowVisible())
        {
            Bundle bundle = getDefaultBundle();
            // The track mode is non-null here, because the arrow is only shown for melody or home
            // presence.
            bundle.putString("com.lansalor.app.TRACK_MODE", rule.getChimePlayTrackMode(actionDeviceId).name());
            startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardMelodySelectionFragment.class));
        }
    }


    @Override
    public void onTextCmdClick(String cmd)
    {
        if (cmd.equals(getBackString()))
            onBack();

        else
        {
            // Duration goes into the rule and into SirenDurationStore, keyed by trigger and action
            // device, only when the chime action has a duration range.
            if (automationAction != null && automationAction.getDuration() != null)
            {
                rule.setChimePlayTrackDuration(actionDeviceId, duration);
                SirenDurationStore.setSirenDuration(rule.getTriggerDeviceId(), actionDeviceId, duration);
            }

            // Loudness is always written; e.g. in the wizard with no volume range it writes 0.
            rule.setChimePlayTrackVolume(actionDeviceId, loudness);

            // Any command other than Back or Next, such as Save, goes back after writing.
            if (cmd.equals(getNextString()))
                startNextFragment(new SupportFragmentKlassBundle(getDefaultBundle(), ModeWizardNotificationsFragment.class));

            else
                onBack();
        }
    }
}
