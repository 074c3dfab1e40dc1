/*
 * Shows light beam-width patterns as a radio list under one section header and passes the user's
 * choice to a listener instead of changing anything itself. A presenter fills it through the view
 * interface, and each setter rebuilds every row, checking the one that matches the stored
 * selection. createPresenter chooses the presenter from the bundle in fixed order: mode wizard
 * arguments, then motion/audio action arguments, then a plain light, returning null when none
 * parse. A click is reported only when it names a different pattern, so the checked row changes
 * only after the presenter calls setBeamWidth.
 */
package com.lansalor.app.settings.lights.beamwidth;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.devices.lights.LightTextUtils;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.light.beamwidth.ModeWizardLightBeamWidthPresenter;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.lights.SettingsLightArguments;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.light.beamwidth.SettingsLightActionBeamWidthPresenter;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.entryadapter.EntryItemRadio;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

public class SettingsLightBeamWidthFragment extends BaseSettingsListViewFragment implements SettingsLightBeamWidthView, SettingsListView.OnItemClickListener, IRadioClickedListener {
    /**
     * Own copy of the options: setOptions replaces its contents, so the caller's list is not kept.
     */
    private List<LightInfo.Pattern> options = new ArrayList<>();
    /**
     * Null when no pattern is selected, and then no row is checked.
     */
    private LightInfo.Pattern selectedBeamWidth;

    private OnBeamWidthChangeListener changeListener;

    public SettingsLightBeamWidthFragment() {
        super(R.layout.settings_default_listview);
    }

    @Override
    protected ListViewBundle getListViewBundle() {
        return getDefaultListViewBundle();
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.setTitle(getString(R.string.lights_setting_label_beam_width));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both listeners end in onRadioClick, so tapping the row or its radio has the same effect.
        setOnItemClickListener(this);
        setOnRadioClickListener(this);
    }

    @Override
    public void setOnBeamWidthChangeListener(OnBeamWidthChangeListener listener) {
        changeListener = listener;
    }

    private void refresh() {
        List<Item> items = new ArrayList<>();

        items.clear();
        // The header always comes first, so each option's row sits one position after its index in
        // options.
        items.add(new SectionItem(getString(R.string.lights_setting_label_choose_a_beam)));

        Stream.of(options)
                .map(this::createBeamWidthItem)
                .forEach(items::add);

        setItems(items);
    }

    @NonNull
    private EntryItemRadio createBeamWidthItem(LightInfo.Pattern beamWidth) {
        EntryItemRadio item = new EntryItemRadio(LightTextUtils.getPatternString(getActivity(), beamWidth), null);
        item.setItemObject(beamWidth);
        // Only the row whose pattern is the stored selection is checked; a null selection checks
        // none.
        item.setSelected(beamWidth == selectedBeamWidth);
        item.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        item.setClickable(true);
        return item;
    }

    @Override
    public void setOptions(List<LightInfo.Pattern> options) {
        this.options.clear();
        this.options.addAll(options);

        refresh();
    }

    @Override
    public void setBeamWidth(@Nullable LightInfo.Pattern pattern) {
        this.selectedBeamWidth = pattern;
        refresh();
    }

    @Nullable
    @Override
    public SettingsPresenter createPresenter(@NonNull Bundle savedInstanceState) {
        SettingsLightArguments lightArguments = new SettingsLightArguments();
        ModeWizardArguments modeWizardArguments = new ModeWizardArguments();
        SettingsMotionAudioArguments motionAudioArguments = new SettingsMotionAudioArguments();

        // The first parser that succeeds wins, so if a bundle satisfies both the wizard and the
        // light parsers, the wizard presenter is used.
        if (modeWizardArguments.parse(savedInstanceState)) {
            return new ModeWizardLightBeamWidthPresenter(modeWizardArguments);
        } else if (motionAudioArguments.parse(savedInstanceState)) {
            return SettingsLightActionBeamWidthPresenter.forDevice(motionAudioArguments.getDevice(), motionAudioArguments.getActionDevice(LightInfo.class));
        } else if (lightArguments.parse(savedInstanceState)) {
            return new SettingsLightBeamWidthPresenter(lightArguments.getLight());
        }

        // Reached when no argument set parses, leaving the screen with no presenter.
        return null;
    }

    @Override
    public void onItemClick(Item item) {
        if(item instanceof EntryItemRadio) {
            onRadioClick((EntryItemRadio)item);
        }
    }

    @Override
    public void onRadioClick(EntryItemRadio myRadio) {
        LightInfo.Pattern beamWidth = (LightInfo.Pattern) myRadio.getItemObject();
        // Choosing the already selected pattern, a row with no pattern, or any row before a
        // listener is set does nothing.
        if(beamWidth != null && beamWidth != selectedBeamWidth && changeListener != null) {
            changeListener.onBeamWidthChanged(beamWidth);
        }
    }
}
