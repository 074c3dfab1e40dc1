/*
 * Shows a light action's settings as a list with a duration seek bar, an optional brightness seek
 * bar, and color and flash entries that lead to further screens. Each value the presenter pushes
 * through a view setter is cached in a field, and every setter then rebuilds the whole list from
 * those fields. Seek bar moves and entry taps go to listeners that the presenter registers.
 * createPresenter chooses the presenter from whichever argument set the bundle parses as.
 */
package com.lansalor.app.modes.light;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.devices.lights.LightTextUtils;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.light.SettingsLightActionPresenter;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSeekBar;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;

import java.util.ArrayList;

/**
 * Activation View for Light Action (within a Rule)
 */
public class ModeWizardLightFragment extends BaseSettingsListViewFragment implements ModeWizardLightView, SettingsListView.OnItemClickListener, ISeekBarChangedListener {

    /**
     * These items are recreated on every refresh. They are kept so the live seek bar values can be
     * read and so an incoming event can be matched to the row that fired it.
     */
    private EntryItemSeekBar itemDuration;
    private EntryItemSeekBar itemBrightness;
    private EntryItem itemColor;
    private EntryItem itemFlash;

    /**
     * The cached values refresh builds from. Because of them the list can be rebuilt at any time,
     * and these defaults appear until a setter overwrites them.
     */
    private int minDuration = 0;
    private int maxDuration = 1;
    private int stepDuration = 1;
    private int duration = 0;

    private boolean isBrightnessVisible = true;
    private int minBrightness = 0;
    private int maxBrightness = 1;
    private int brightness = 0;

    private LightInfo.ColorMode colorMode;
    private LightInfo.Flash flash;

    /**
     * The listeners stay null until a presenter registers them, so every event checks for null
     * first.
     */
    private OnDurationChangeListener durationChangeListener;
    private OnBrightnessChangeListener brightnessChangeListener;
    private OnOptionClickListener optionClickListener;

    public ModeWizardLightFragment() {
        super(R.layout.mode_wizard_light);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View res = super.onCreateView(layoutInflater, container, savedInstanceState);
        setOnItemClickListener(this);
        setOnSeekbarChangeListener(this);
        // Builds the list from the cached fields so the screen has entries even before any setter
        // has run.
        refresh(); // initial refresh()
        return res;
    }

    private void refresh() {
        ArrayList<Item> items = new ArrayList<>();
        items.clear();

        // Duration
        items.add(new SectionItem(getResourceString(com.lansalor.commonresources.R.string.mode_wiz_subtitle_how_long_light_on)));
        // The seek bar starts at the cached duration, is limited to minDuration..maxDuration, and
        // moves by stepDuration. The stringifier formats each value with the seconds unit string.
        itemDuration = new EntryItemSeekBar(getResourceString(com.lansalor.commonresources.R.string.mode_wiz_label_for_a_fixed_amount), null, duration, minDuration, maxDuration, stepDuration);
        itemDuration.setStringifier(i -> getString(com.lansalor.commonresources.R.string.rule_label_recording_time_unit_seconds, i));
        items.add(itemDuration);

        // Color and Flash options
        items.add(new SectionItem(getResourceString(com.lansalor.commonresources.R.string.mode_wiz_subtitle_additional_options)));

        // When brightness is hidden, the rebuilt list contains no brightness row.
        if (isBrightnessVisible) {
            itemBrightness = new EntryItemSeekBar(getString(R.string.mode_wiz_label_brightness), null, brightness, minBrightness, maxBrightness);
            // Shows brightness as a share of the maximum. For example, with maxBrightness 255 and
            // value 128, 128/255*100 is 50.196, which rounds to "50%".
            itemBrightness.setStringifier(i -> Math.round((float) i / maxBrightness * 100f) + "%");
            items.add(itemBrightness);
        }

        // The color and flash rows show text for the cached mode, produced by LightTextUtils, and
        // the arrow marks them as rows that open another screen.
        itemColor = new EntryItem(getString(R.string.stg_title_Color), LightTextUtils.getColorModeString(getActivity(), colorMode));
        itemColor.setArrowVisible(true);
        items.add(itemColor);

        itemFlash = new EntryItem(getString(R.string.stg_title_Flash), LightTextUtils.getFlashString(getActivity(), flash));
        itemFlash.setArrowVisible(true);
        items.add(itemFlash);

        // Replaces the entire list shown, not just the changed rows.
        setItems(items);
    }

    @Override
    public void setOnDurationChangeListener(OnDurationChangeListener onDurationChangeListener) {
        this.durationChangeListener = onDurationChangeListener;
    }

    @Override
    public void setOnBrightnessChangeListener(OnBrightnessChangeListener onBrightnessChangeListener) {
        this.brightnessChangeListener = onBrightnessChangeListener;
    }

    @Override
    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.optionClickListener = onOptionClickListener;
    }

    /**
     * Each setter stores its value and rebuilds the whole list. A binder refresh that calls
     * several setters therefore rebuilds several times, and the last rebuild reflects every field.
     */
    @Override
    public void setDurationRange(int min, int max, int step) {
        this.minDuration = min;
        this.maxDuration = max;
        this.stepDuration = step;
        refresh();
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
        refresh();
    }

    /**
     * Reads the live seek bar value rather than the cached field, so a user move is seen even
     * though the cached duration is unchanged.
     */
    @Override
    public int getDuration() {
        return itemDuration.getValue();
    }

    @Override
    public void setBrightnessVisible(boolean visible) {
        this.isBrightnessVisible = visible;
        refresh();
    }

    @Override
    public void setBrightnessRange(int min, int max) {
        this.minBrightness = min;
        this.maxBrightness = max;
        refresh();
    }

    @Override
    public void setBrightness(int brightness) {
        this.brightness = brightness;
        refresh();
    }

    @Override
    public int getBrightness() {
        // Like getDuration, this returns the live seek bar value, not the cached brightness field.
        return itemBrightness.getValue();
    }

    @Override
    public void setColorMode(LightInfo.ColorMode colorMode) {
        this.colorMode = colorMode;
        refresh();
    }

    @Override
    public void setFlash(LightInfo.Flash flash) {
        this.flash = flash;
        refresh();
    }

    @Override
    protected ListViewBundle getListViewBundle() {
        return new ListViewBundle(R.id.mode_wizard_light_listview);
    }

    /**
     * Mode-wizard arguments are tried first. Otherwise, motion/audio settings arguments yield a
     * presenter for the device and its light action device, and null is returned when the bundle
     * matches neither.
     */
    @Override
    public SettingsPresenter createPresenter(Bundle defaultBundle) {
        // Case 1: Mode wizard
        ModeWizardArguments modeWizardArguments = new ModeWizardArguments();
        SettingsMotionAudioArguments settingsMotionAudioArguments = new SettingsMotionAudioArguments();

        if (modeWizardArguments.parse(defaultBundle)) {
            return new ModeWizardLightRulePresenter(modeWizardArguments);
        }
        else if (settingsMotionAudioArguments.parse(defaultBundle)) {
            return SettingsLightActionPresenter.forDevice(settingsMotionAudioArguments.getDevice(), settingsMotionAudioArguments.getActionDevice(LightInfo.class));
        }
        else {
            return null;
        }
    }

    /**
     * Matches the event against the current seek bar items and forwards that item's current value
     * to the matching listener, if one is set.
     */
    @Override
    public void onSeekBarChanged(EntryItemSeekBar entryItemSeekBar) {
        if (entryItemSeekBar.equals(itemBrightness)) {
            if (brightnessChangeListener != null) {
                brightnessChangeListener.onBrightnessChange(itemBrightness.getValue());
            }
        } else if (entryItemSeekBar.equals(itemDuration)) {
            if (durationChangeListener != null) {
                durationChangeListener.onDurationChange(itemDuration.getValue());
            }
        }
    }

    /**
     * Taps on rows other than color and flash are ignored, as is every tap while no option
     * listener is registered.
     */
    @Override
    public void onItemClick(Item item) {
        if (optionClickListener != null) {
            if (item.equals(itemColor)) {
                optionClickListener.onColorOptionClicked();
            } else if (item.equals(itemFlash)) {
                optionClickListener.onFlashOptionClicked();
            }
        }
    }
}
