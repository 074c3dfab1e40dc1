/*
 * Shows the allowed light cycle durations as a radio list and reports a tap on a different
 * duration to a registered listener. The presenter is picked from the bundle contents, and its
 * binder feeds options and the current cycle through setOptions and setCycle, each of which
 * rebuilds the whole list. A tap never changes the fragment's own cycle; the highlighted row moves
 * only when setCycle is called again.
 */
package com.lansalor.app.settings.lights.cycle;

import android.os.Bundle;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.light.cycle.ModeWizardLightCyclePresenter;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.lights.SettingsLightArguments;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.light.cycle.SettingsLightActionCyclePresenter;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.entryadapter.EntryItemRadio;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.Item;

import java.util.ArrayList;
import java.util.List;

public class SettingsLightCycleFragment extends BaseSettingsListViewFragment implements SettingsLightCycleView,
        IRadioClickedListener, SettingsListView.OnItemClickListener {

    /**
     * Currently selected duration in seconds; rows whose value equals it are drawn selected. It
     * stays 0 until setCycle runs.
     */
    private int cycle;
    private SettingsLightCycleView.OnCycleChangeListener changeListener;

    /**
     * Local copy of the durations, so the list can be rebuilt when only the cycle changes.
     */
    private List<Integer> options = new ArrayList<>();

    public SettingsLightCycleFragment() {
        super(R.layout.settings_light_cycle_duration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both routes end in onRadioClick: a row tap goes through onItemClick, and a radio tap
        // comes in directly.
        setOnItemClickListener(this);
        setOnRadioClickListener(this);
    }

    @Override
    protected ListViewBundle getListViewBundle() {
        return new ListViewBundle(R.id.settings_listview);
    }

    @Override
    public void setOnCycleChangeListener(OnCycleChangeListener onCycleChangeListener) {
        changeListener = onCycleChangeListener;
    }

    /**
     * Rebuilds every row from options and cycle; for example, options 5, 10, 30 with cycle 10 give
     * three rows with the 10 second row selected.
     */
    private void refresh() {
        List<Item> items = Stream.of(options)
                .map(this::createCycleItem)
                .map(i -> (Item) i)
                .toList();
        setItems(items);
    }

    private EntryItemRadio createCycleItem(int cycleItem) {
        EntryItemRadio item = new EntryItemRadio(getString(com.lansalor.commonresources.R.string.cw_num_Seconds, cycleItem), null);
        item.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        item.setClickable(true);
        // The boxed duration is stored on the row so onRadioClick can read it back.
        item.setItemObject(cycleItem);
        item.setSelected(cycleItem == cycle);
        return item;
    }

    @Override
    public void setOptions(List<Integer> newOptions) {
        options.clear();
        options.addAll(newOptions);
        refresh();
    }

    @Override
    public void setCycle(int newCycle) {
        cycle = newCycle;
        refresh();
    }

    @Override
    public SettingsPresenter createPresenter(Bundle savedBundle) {
        SettingsLightArguments lightArgs = new SettingsLightArguments();
        ModeWizardArguments modeArgs = new ModeWizardArguments();
        SettingsMotionAudioArguments actionArgs = new SettingsMotionAudioArguments();

        // Argument types are tried in a fixed order: mode wizard, then motion and audio action,
        // then plain light. The first one that parses the bundle wins, and null comes back if none
        // does.
        if (modeArgs.parse(savedBundle)) {
            return new ModeWizardLightCyclePresenter(modeArgs);
        } else if (actionArgs.parse(savedBundle)) {
            return SettingsLightActionCyclePresenter.forDevice(actionArgs.getDevice(), actionArgs.getActionDevice(LightInfo.class));
        } else if (lightArgs.parse(savedBundle)) {
            return new SettingsLightCyclePresenter(lightArgs.getLight());
        }

        return null;
    }

    @Override
    public void onRadioClick(EntryItemRadio radio) {
        int newCycle = (Integer) radio.getItemObject();
        // A tap on the already selected duration, or a tap with no listener set, is ignored.
        if (newCycle != cycle && changeListener != null)
            changeListener.onCycleChanged(newCycle);
    }

    @Override
    public void onItemClick(Item item) {
        if (item instanceof EntryItemRadio)
            onRadioClick((EntryItemRadio) item);
    }
}
