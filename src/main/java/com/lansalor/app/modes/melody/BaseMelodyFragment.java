/*
 * Provides the abstract base screen for choosing a chime sound, its duration and its loudness for
 * a rule's action device. `onCreate` resolves the device's chime automation action from its
 * capabilities, chosen by the rule's play track mode. It then takes starting duration and loudness
 * values from that action's defaults in the wizard, or from the rule when editing. `onCreateView`
 * attaches a list adapter and waits for `ChimeSoundRepository` to initialise before `refresh`
 * builds the rows, because the sound row's title comes from that repository. Seek bar moves only
 * update the duration and loudness fields; subclasses persist them in `onNext` or `onSave`, which
 * are wired to the toolbar button.
 */
package com.lansalor.app.modes.melody;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.modes.ModeWizardBaseFragment;
import com.lansalor.app.modes.ModeWizardMelodySelectionFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.automation.action.AutomationAction;
import com.lansalor.devices.capabilities.automation.action.ChimeAutomationAction;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.modes.BaseRule.ChimePlayTrackMode;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSeekBar;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

public abstract class BaseMelodyFragment extends ModeWizardBaseFragment implements ISeekBarChangedListener, AdapterView.OnItemClickListener {

    /**
     * The adapter is built over this same list instance, so `refresh` clears and refills it in
     * place and `onItemClick` can index it by list position.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private EntryAdapter adapter;
    private EntryItem itemSound;
    /**
     * These are kept so `onSeekBarChanged` can tell which bar moved; they are replaced on each
     * `refresh` and stay null while their section is hidden.
     */
    private EntryItemSeekBar itemDuration, itemLoudness;

    protected ChimeAutomationAction automationAction;
    /**
     * These are the working values: they seed the seek bars on every `refresh`, so edits survive a
     * rebuild of the list.
     */
    protected int duration;
    protected int loudness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because `getDuration` and `getLoudness` read `automationAction` for
        // their wizard defaults.
        automationAction = getAutomationAction();
        duration = getDuration();
        loudness = getLoudness();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        adapter = new EntryAdapter(getActivity(), items);
        adapter.setOnSeekBarChangedListener(this);

        ListView listView = view.findViewById(R.id.settings_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        getProgressDialogManager().showProgress();

        // The success flag is not examined, so the progress is hidden and the list is built
        // whether or not loading worked; the null check skips the refresh when the fragment is no
        // longer attached to an activity.
        ChimeSoundRepository.getInstance().init(success -> {
            getProgressDialogManager().hideProgress();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(this::refresh);
            }
        });
        return view;
    }

    protected void refresh() {
        ChimePlayTrackMode chimeMode = rule.getChimePlayTrackMode(actionDeviceId);

        items.clear();

        // Home presence gets its own prompt; every other mode, including null, uses the melody
        // prompt.
        DescriptionItem des = (chimeMode == BaseRule.ChimePlayTrackMode.HOME_PRESENCE) ?
                new DescriptionItem(getString(R.string.db_home_presence_settings_info_what_sound_to_play)) :
                new DescriptionItem(getString(R.string.system_settings_gen4_bs_label_what_melody));
        des.setBottomAligned(true);
        items.add(des);

        String soundName = getSoundName(chimeMode);
        itemSound = new EntryItem(soundName, null);
        itemSound.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
        itemSound.setText(getSoundTitle());
        // Only `MELODY` and `HOME_PRESENCE` show the arrow, and `onItemClick` opens the selection
        // screen only when the arrow is visible, so a siren row does not respond to taps.
        itemSound.setArrowVisible(rule.getChimePlayTrackMode(actionDeviceId) == BaseRule.ChimePlayTrackMode.MELODY || rule.getChimePlayTrackMode(actionDeviceId) == BaseRule.ChimePlayTrackMode.HOME_PRESENCE);
        items.add(itemSound);

        if (isDurationVisible()) {
            SectionItem header = new SectionItem(getString(R.string.how_long));
            header.setLayoutResource(R.layout.list_item_section_mode_wizard);
            header.setTypeface(AppTypeface.BOLD);
            items.add(header);

            DescriptionItem description = new DescriptionItem(getString(R.string.mode_wiz_label_how_long_to_sound_alarm));
            description.setUseMinimized(true);
            items.add(description);

            // In the wizard the bar starts at the capability default. For example, a range of min
            // 5, max 30 and default 10 starts the bar at 10, labelled through the stringifier with
            // the seconds format string.
            itemDuration = new EntryItemSeekBar("", null, duration, getMinDuration(), getMaxDuration());
            itemDuration.setStringifier(((value) -> {
                return getString(R.string.seconds_d, value);
            }));
            items.add(itemDuration);
        }

        if (isLoudnessVisible()) {
            SectionItem header = new SectionItem(getString(R.string.cw_loudness));
            header.setLayoutResource(R.layout.list_item_section_mode_wizard);
            header.setTypeface(AppTypeface.BOLD);
            items.add(header);

            DescriptionItem description = new DescriptionItem(getString(R.string.system_settings_gen4_bs_label_how_loud_siren_to_be));
            description.setUseMinimized(true);
            items.add(description);

            // The loudness bar has no stringifier, unlike the duration bar.
            itemLoudness = new EntryItemSeekBar("", null, loudness, getMinLoudness(), getMaxLoudness());
            items.add(itemLoudness);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Any mode other than the three listed, or a null mode, yields a null label for the sound row.
     */
    private String getSoundName(ChimePlayTrackMode mode) {
        if (mode == null) {
            return null;
        }
        switch (mode) {
            case SIREN:
                return getString(R.string.system_settings_gen4_bs_subtitle_alarm_sound);
            case MELODY:
                return getString(R.string.cw_melody);
            case HOME_PRESENCE:
                return getString(R.string.customize_sound);
        }
        return null;
    }

    /**
     * The action name defaults to `Melody` and is switched only for `SIREN` and `HOME_PRESENCE`.
     * The result is null when the mode is null or when the capability found is not a
     * `ChimeAutomationAction`, which hides both seek bar sections.
     */
    private ChimeAutomationAction getAutomationAction() {
        DeviceCapabilities deviceCapabilities = rule.getActionDevice(actionDeviceId).getDeviceCapabilities();
        DeviceCapabilities.AutomationAction action = DeviceCapabilities.AutomationAction.Melody;
        ChimePlayTrackMode chimeMode = rule.getChimePlayTrackMode(actionDeviceId);

        if (chimeMode == null) {
            return null;
        }
        switch (chimeMode) {
            case SIREN:
                // update the action name to get the right automation action from the device capabilities
                action = DeviceCapabilities.AutomationAction.SoftSirenAction;
                break;
            case HOME_PRESENCE:
                action = DeviceCapabilities.AutomationAction.HomePresenceAction;
                break;
        }

        AutomationAction automationAction = deviceCapabilities.getAutomationAction(action);
        if (automationAction instanceof ChimeAutomationAction) {
            return (ChimeAutomationAction) automationAction;
        }
        return null;
    }

    private String getSoundTitle() {
        // An empty title is shown when the repository has no sound for the rule's track id.
        MelodyInfo melody = ChimeSoundRepository.getInstance().getSound(rule.getChimePlayTrackId(actionDeviceId));
        return (melody != null) ? melody.getTitle() : "";
    }

    /**
     * Wizard mode starts from the capability default, or 0 when there is no range; editing an
     * existing rule starts from the duration already stored in the rule.
     */
    private int getDuration() {
        if (isModeWizard) {
            DeviceCapabilities.RangeHolder duration = (automationAction != null) ? automationAction.getDuration() : null;
            return (duration != null) ? duration.getDefault() : 0;
        } else {
            return rule.getChimePlayTrackDuration(actionDeviceId);
        }
    }

    /**
     * Returns 0 without a range, the same condition under which `isDurationVisible` hides the bar,
     * so the fallback is not used for a shown bar; `getMaxDuration` follows the same rule.
     */
    private int getMinDuration() {
        if (automationAction != null) {
            DeviceCapabilities.RangeHolder duration = automationAction.getDuration();
            if (duration != null) {
                return duration.getMin();
            }
        }
        return 0;
    }

    private int getMaxDuration() {
        if (automationAction != null) {
            DeviceCapabilities.RangeHolder duration = automationAction.getDuration();
            if (duration != null) {
                return duration.getMax();
            }
        }
        return 0;
    }

    private boolean isDurationVisible() {
        return (automationAction != null && automationAction.getDuration() != null);
    }

    /**
     * Loudness follows the same pattern as duration, using the volume range and the rule's stored
     * volume.
     */
    private int getLoudness() {
        if (isModeWizard) {
            DeviceCapabilities.RangeHolder volume = (automationAction != null) ? automationAction.getVolume() : null;
            return (volume != null) ? volume.getDefault() : 0;
        } else {
            return rule.getChimePlayTrackVolume(actionDeviceId);
        }
    }

    private int getMinLoudness() {
        if (automationAction != null) {
            DeviceCapabilities.RangeHolder volume = automationAction.getVolume();
            if (volume != null) {
                return volume.getMin();
            }
        }
        return 0;
    }

    private int getMaxLoudness() {
        if (automationAction != null) {
            DeviceCapabilities.RangeHolder volume = automationAction.getVolume();
            if (volume != null) {
                return volume.getMax();
            }
        }
        return 0;
    }

    private boolean isLoudnessVisible() {
        return (automationAction != null && automationAction.getVolume() != null);
    }


    @Override
    public void onSeekBarChanged(EntryItemSeekBar item) {
        // While a section is hidden its item reference is null, and `equals(null)` is false, so
        // only a bar that is currently shown can update its field.
        if (item.equals(itemDuration)) {
            duration = itemDuration.getValue();
        } else if (item.equals(itemLoudness)) {
            loudness = itemLoudness.getValue();
        }
    }

    /**
     * Called from the toolbar action button in wizard mode; `onSave` is called from that button
     * otherwise.
     */
    protected abstract void onNext();


    protected abstract void onSave();

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        if (isModeWizard) {
            arloToolbar.showActionButton(getNextString(), ()->{this.onNext();});
        } else {
            arloToolbar.showActionButton(getSaveString(), ()->{this.onSave();});
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = items.get(position);
        // The `equals` check confirms this is `itemSound`, which is always built as an
        // `EntryItem`, before the cast.
        if (item.equals(itemSound) && ((EntryItem)item).isArrowVisible()) {
            Bundle arguments = getDefaultBundle();
            // The mode is non-null here because the arrow is visible only for `MELODY` or
            // `HOME_PRESENCE`.
            arguments.putString("com.lansalor.app.TRACK_MODE", rule.getChimePlayTrackMode(actionDeviceId).name());
            startNextFragment(new SupportFragmentKlassBundle(arguments, ModeWizardMelodySelectionFragment.class));
        }
    }

    public BaseMelodyFragment() {
        // The layout must contain `R.id.settings_listview`, which `onCreateView` looks up to
        // attach the adapter.
        super(R.layout.settings_default_listview);
    }

    protected void showProgress() {
        getProgressDialogManager().showProgress();
    }

    protected void hideProgress() {
        getProgressDialogManager().hideProgress();
    }

    protected void displayError(String message) {
        // Passes null as the first argument, with the message as the second, to the app's UI error
        // reporter.
        VuezoneModel.reportUIError(null, message);
    }
}
