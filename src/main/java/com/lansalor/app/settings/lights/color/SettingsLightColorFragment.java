/*
 * Lists the three color modes of a light (white, single and multi) as radio rows and forwards user
 * choices to listeners set by a presenter. The presenter pushes state through setColorMode,
 * setPattern and setSingleColor, and each one stores its value and rebuilds the whole list;
 * onResume rebuilds it again. A tap on a row or its radio reports a mode change only when the mode
 * differs from the stored one. An edit tap reports the row's mode so the presenter can open its
 * detail screen. createPresenter picks the presenter from the argument bundle.
 */
package com.lansalor.app.settings.lights.color;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.app.devices.lights.LightTextUtils;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.light.color.ModeWizardLightColorPresenter;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.lights.SettingsLightArguments;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.light.color.SettingsLightActionColorPresenter;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemRadio;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

public class SettingsLightColorFragment extends BaseSettingsListViewFragment implements SettingsLightColorView, SettingsListView.OnItemClickListener, OnSettingEditClickListener, IRadioClickedListener {
    private LightInfo.ColorMode colorMode;
    private LightInfo.Pattern pattern;
    private int singleColor;
    /**
     * When true every row shows its edit control; when false only the selected row does.
     */
    private boolean isEditableWhenUnselected = false;
    private SettingsLightColorView.OnColorModeChangeListener changeListener;
    private SettingsLightColorView.OnColorModeEditClickListener editClickListener;

    private EntryItemRadio mItemWhiteColor;
    private EntryItemRadio mItemSingleColor;
    private EntryItemRadio mItemMultiColor;


    public SettingsLightColorFragment() {
        super(R.layout.settings_default_listview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment for radio, row and edit clicks, which are then routed to the
        // presenter's listeners.
        setOnRadioClickListener(this);
        setOnItemClickListener(this);
        setOnEditClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        refresh();
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);

        toolbar.setTitle(R.string.cw_color);
    }

    @Override
    public void setOnColorModeChangeListener(OnColorModeChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void setOnColorModeEditClickListener(OnColorModeEditClickListener listener) {
        this.editClickListener = listener;
    }

    /**
     * Builds fresh items on every call, so earlier item objects are discarded. Each row stores its
     * ColorMode as the item object, which the click handlers read back.
     */
    private void refresh() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(new SectionItem(getString(com.lansalor.commonresources.R.string.lights_setting_label_how_to_color)));

        // The white row's subtitle is the text for the current pattern.
        String patternString = LightTextUtils.getPatternString(getActivity(), pattern);
        mItemWhiteColor = new EntryItemRadio(getString(R.string.common_word_color_white), patternString);
        mItemWhiteColor.setItemObject(LightInfo.ColorMode.white);
        mItemWhiteColor.setSelected(colorMode == LightInfo.ColorMode.white);
        mItemWhiteColor.setCustomLayoutResource(R.layout.list_item_entry_color);
        mItemWhiteColor.setEditable(isEditableWhenUnselected || mItemWhiteColor.isSelected());
        mItemWhiteColor.setClickable(true);
        mItemWhiteColor.setItemObject(LightInfo.ColorMode.white);
        items.add(mItemWhiteColor);

        mItemSingleColor = new EntryItemRadio(
                getString(R.string.cwc_single_color),
                null);
        // The single-color row shows a gray circle tinted with singleColor through a color filter.
        ImageView view = new ImageView(getActivity());
        view.setImageResource(com.lansalor.commonresources.R.drawable.circle_gray);
        view.setColorFilter(singleColor);
        int padding = PixelUtil.dpToPx(getActivity(), 15);
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        TypedValue typedValue = new TypedValue();
        // The image's maximum width is capped at the theme's preferred list item height, converted
        // to pixels. adjustViewBounds is needed for that maximum to apply.
        getActivity().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        int maxWidth = (int) typedValue.getDimension(getActivity().getResources().getDisplayMetrics());
        view.setMaxWidth(maxWidth);
        view.setAdjustViewBounds(true);
        mItemSingleColor.setView(view);
        mItemSingleColor.setItemObject(LightInfo.ColorMode.single);
        mItemSingleColor.setSelected(colorMode == LightInfo.ColorMode.single);
        mItemSingleColor.setCustomLayoutResource(R.layout.list_item_entry_color);
        mItemSingleColor.setEditable(isEditableWhenUnselected || mItemSingleColor.isSelected());
        mItemSingleColor.setClickable(true);
        items.add(mItemSingleColor);

        mItemMultiColor = new EntryItemRadio(
                getString(R.string.cwc_multi_color),
                null);
        mItemMultiColor.setItemObject(LightInfo.ColorMode.multi);
        mItemMultiColor.setSelected(colorMode == LightInfo.ColorMode.multi);
        mItemMultiColor.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        mItemMultiColor.setEditable(isEditableWhenUnselected || mItemMultiColor.isSelected());
        mItemMultiColor.setClickable(true);
        items.add(mItemMultiColor);

        setItems(items);
    }

    @Override
    public void setColorMode(LightInfo.ColorMode colorMode) {
        this.colorMode = colorMode;
        refresh();
    }

    @Override
    public void setPattern(LightInfo.Pattern pattern) {
        this.pattern = pattern;
        refresh();
    }

    @Override
    public void setSingleColor(int singleColor) {
        this.singleColor = singleColor;
        refresh();
    }

    /**
     * Only stores the flag; it takes effect on the next rebuild, such as the one any setter or
     * onResume triggers.
     */
    @Override
    public void setEditableWhenUnselected(boolean isEditableWhenUnselected) {
        this.isEditableWhenUnselected = isEditableWhenUnselected;
    }

    @Override
    protected ListViewBundle getListViewBundle() {
        return new ListViewBundle(R.id.settings_listview);
    }

    /**
     * Argument parsers are tried in a fixed order: mode wizard first, then motion and audio light
     * action, then plain light settings. The first one that accepts the bundle chooses the
     * presenter; if none accepts it, null is returned.
     */
    @Override
    public SettingsPresenter createPresenter(Bundle arguments) {
        SettingsLightArguments args = new SettingsLightArguments();
        ModeWizardArguments modeWizardArguments = new ModeWizardArguments();
        SettingsMotionAudioArguments lightOnMotionArguments = new SettingsMotionAudioArguments();

        if (modeWizardArguments.parse(arguments)) {
            return new ModeWizardLightColorPresenter(modeWizardArguments);
        } else if (lightOnMotionArguments.parse(arguments)) {
            return SettingsLightActionColorPresenter.forDevice(lightOnMotionArguments.getDevice(), lightOnMotionArguments.getActionDevice(LightInfo.class));
        } else if (args.parse(arguments)) {
            return new SettingsLightColorPresenter(args.getLight());
        }

        return null;
    }

    @Override
    public void onItemClick(Item item) {
        // A tap anywhere on a radio row counts as a radio tap.
        if (item instanceof EntryItemRadio) {
            onRadioClick((EntryItemRadio) item);
        }
    }

    @Override
    public void onSettingEditClicked(EntryItem item) {
        // A row without a mode object, or a missing edit listener, means the tap is ignored.
        LightInfo.ColorMode mode = (LightInfo.ColorMode) item.getItemObject();
        if (mode != null && editClickListener != null) {
            editClickListener.onColorModeEditClick(mode);
        }
    }

    @Override
    public void onRadioClick(EntryItemRadio myRadio) {
        // Tapping the already selected mode sends nothing. colorMode is not changed here; the
        // selection only moves when the presenter calls setColorMode.
        LightInfo.ColorMode mode = (LightInfo.ColorMode) myRadio.getItemObject();
        if (mode != colorMode && changeListener != null) {
            changeListener.onColorModeChanged(mode);
        }
    }
}
