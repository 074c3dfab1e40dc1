/*
 * Shows a settings list for a multicolor light, with three color rows and one cycle-duration row,
 * and forwards row taps to listeners set by the presenter. setMultiColor and setCycle store their
 * value in the colors array or the cycle field and rebuild the whole list, as onResume also does.
 * createPresenter picks one of three presenters, depending on which argument set the bundle parses
 * as. Click handling compares the tapped item with the entry items kept from the last rebuild.
 */
package com.lansalor.app.settings.lights.multicolor;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.light.multicolor.ModeWizardLightMultiColorPresenter;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.lights.SettingsLightArguments;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.light.multicolor.SettingsLightActionMultiColorPresenter;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

public class SettingsLightMultiColorFragment extends BaseSettingsListViewFragment implements SettingsLightMultiColorView, SettingsListView.OnItemClickListener {
    /**
     * Indexed 0 to 2 for slots 1 to 3. All slots show as white until the presenter sets their
     * colors.
     */
    private int[] colors = { Color.WHITE, Color.WHITE, Color.WHITE };
    private int cycle;

    /**
     * Kept so onItemClick can tell which row was tapped. Each refresh replaces these with new
     * objects.
     */
    private EntryItem mItemColor1;
    private EntryItem mItemColor2;
    private EntryItem mItemColor3;
    private EntryItem mItemCycle;

    private SettingsLightMultiColorView.OnMultiColorClickListener colorClickListener;
    private SettingsLightMultiColorView.OnCycleClickListener cycleClickListener;

    public SettingsLightMultiColorFragment() {
        super(R.layout.settings_default_listview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.setTitle(R.string.multicolor_setup_title_settings);
    }

    @Override
    public void setOnMultiColorClickListener(SettingsLightMultiColorView.OnMultiColorClickListener listener) {
        colorClickListener = listener;
    }

    @Override
    public void setOnCycleClickListener(SettingsLightMultiColorView.OnCycleClickListener listener) {
        cycleClickListener = listener;
    }

    /**
     * Builds five kinds of rows in order: a header, the three color rows, a second header and the
     * cycle row. setItems then replaces the shown list with them.
     */
    private void refresh() {
        List<Item> list = new ArrayList<>();
        list.clear();

        list.add(new SectionItem(getString(com.lansalor.commonresources.R.string.lights_setup_subtitle_choose_colors)));
        mItemColor1 = createMultiColorItem(1);
        list.add(mItemColor1);
        mItemColor2 = createMultiColorItem(2);
        list.add(mItemColor2);
        mItemColor3 = createMultiColorItem(3);
        list.add(mItemColor3);

        list.add(new SectionItem(getString(com.lansalor.commonresources.R.string.lights_setting_info_choose_duration)));
        // The subtitle is the cycle formatted as a number of seconds, so it reads 0 until setCycle
        // is called.
        mItemCycle = new EntryItem(getString(com.lansalor.commonresources.R.string.lights_setting_title_cycle), getString(com.lansalor.commonresources.R.string.cw_num_Seconds, cycle));
        mItemCycle.setArrowVisible(true);
        list.add(mItemCycle);

        setItems(list);
    }

    /**
     * Builds the row for slot i (1 to 3). Its image is a circle tinted with colors[i-1], padded by
     * 15 dp, with its width capped at the theme's preferred list-item height.
     */
    private EntryItem createMultiColorItem(int i) {
        final EntryItem mEntryUserPreference = new EntryItem(getString(R.string.mw_title_light_color_setup, i), null);

        ImageView image = new ImageView(getActivity());
        image.setImageResource(com.lansalor.commonresources.R.drawable.circle_gray);
        int c = colors[i - 1];
        // White is drawn as a bordered circle so it stays visible on the light background
        if (c == Color.WHITE) {
            image.setImageResource(R.drawable.circle_white_border);
        } else {
            // Any color other than white tints the gray circle drawable through a color filter.
            image.setColorFilter(c);
        }
        int padding = PixelUtil.dpToPx(getActivity(), 15);
        image.setPadding(padding, padding, padding, padding);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setAdjustViewBounds(true);
        TypedValue tv = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);
        image.setMaxWidth((int) tv.getDimension(getActivity().getResources().getDisplayMetrics()));

        mEntryUserPreference.setView(image);
        mEntryUserPreference.setArrowVisible(true);
        mEntryUserPreference.setCustomLayoutResource(R.layout.list_item_entry_color);
        // onItemClick hands this slot number to the color listener.
        mEntryUserPreference.setItemObject(i);

        return mEntryUserPreference;
    }

    @Override
    public void setMultiColor(int num, int color) {
        // num must be 1 to 3, because 0 or 4 throws ArrayIndexOutOfBoundsException. Each call
        // rebuilds the full list, so one binder refresh rebuilds it four times: three colors, then
        // the cycle.
        colors[num - 1] = color;

        refresh();
    }

    @Override
    public void setCycle(int cycleInSec) {
        cycle = cycleInSec;

        refresh();
    }

    @Override
    protected ListViewBundle getListViewBundle() {
        return getDefaultListViewBundle();
    }

    @Override
    public SettingsPresenter createPresenter(Bundle bundle) {
        SettingsLightArguments arguments = new SettingsLightArguments();
        ModeWizardArguments modeWizardArguments = new ModeWizardArguments();
        SettingsMotionAudioArguments motionAudioArguments = new SettingsMotionAudioArguments();

        if (modeWizardArguments.parse(bundle)) {
            return new ModeWizardLightMultiColorPresenter(modeWizardArguments);
        } else if (motionAudioArguments.parse(bundle)) {
            return SettingsLightActionMultiColorPresenter.forDevice(motionAudioArguments.getDevice(), motionAudioArguments.getActionDevice(LightInfo.class));
        } else if (arguments.parse(bundle)) {
            return new SettingsLightMultiColorPresenter(arguments.getLight());
        }
        return null;
    }

    @Override
    public void onItemClick(Item item) {
        if (item.equals(mItemCycle)) {
            // Taps before the presenter registers a listener are ignored.
            if (cycleClickListener != null) {
                cycleClickListener.onCycleClicked();
            }
        } else if (item.equals(mItemColor1) || item.equals(mItemColor2) || item.equals(mItemColor3)) {
            if (colorClickListener != null) {
                // The item object is the Integer slot set in createMultiColorItem, unboxed to 1, 2
                // or 3.
                colorClickListener.onMultiColorClicked((Integer) item.getItemObject());
            }
        }
    }
}
