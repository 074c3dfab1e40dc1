/*
 * Lists the flash modes a light supports as radio rows under a section header, and reports a tap
 * on a different mode to the registered listener. The presenter is chosen from the bundle, and its
 * binder calls setOptions and setFlash, each of which rebuilds the full list from the stored
 * options and selection. A tap does not move the selection here; the highlighted row changes only
 * when setFlash is called again.
 */
package com.lansalor.app.settings.lights.flash;

import android.os.Bundle;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.devices.lights.LightTextUtils;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.light.flash.ModeWizardLightFlashPresenter;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.lights.SettingsLightArguments;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.light.flash.SettingsLightActionFlashPresenter;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.entryadapter.EntryItemRadio;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

public class SettingsLightFlashFragment extends BaseSettingsListViewFragment implements SettingsLightFlashView,
        IRadioClickedListener, SettingsListView.OnItemClickListener {

    private SettingsLightFlashView.OnFlashChangeListener changeListener;

    /**
     * Local copy of the supported modes, replaced as a whole by setOptions.
     */
    private List<LightInfo.Flash> options = new ArrayList<>();
    /**
     * Null until setFlash runs, and while it is null no row is selected.
     */
    private LightInfo.Flash selectedFlash;

    public SettingsLightFlashFragment() {
        super(R.layout.settings_default_listview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row taps and radio taps both end in onRadioClick.
        setOnItemClickListener(this);
        setOnRadioClickListener(this);
    }

    @Override
    protected ListViewBundle getListViewBundle() {
        return getDefaultListViewBundle();
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.setTitle(R.string.cw_flash);
    }

    /**
     * The header always takes index 0, so with two options the list holds three items and the
     * radio rows start at index 1.
     */
    private void refresh() {
        List<Item> items = new ArrayList<>();
        items.add(new SectionItem(getString(com.lansalor.commonresources.R.string.lights_setting_label_what_to_flash)));
        Stream.of(options)
                .map(this::createFlashItem)
                .forEach(items::add);
        setItems(items);
    }

    private EntryItemRadio createFlashItem(LightInfo.Flash flashItem) {
        EntryItemRadio item = new EntryItemRadio(LightTextUtils.getFlashString(getActivity(), flashItem), null);
        item.setItemObject(flashItem);
        // Enum constants are singletons, so == matches the same constant that equals would.
        item.setSelected(selectedFlash == flashItem);
        item.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        item.setClickable(true);
        return item;
    }

    @Override
    public void setOnFlashChangeListener(SettingsLightFlashView.OnFlashChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void setOptions(List<LightInfo.Flash> newOptions) {
        options.clear();
        options.addAll(newOptions);
        refresh();
    }

    @Override
    public void setFlash(LightInfo.Flash flash) {
        selectedFlash = flash;
        refresh();
    }

    @Override
    public SettingsPresenter createPresenter(Bundle savedBundle) {
        SettingsLightArguments lightArgs = new SettingsLightArguments();
        ModeWizardArguments modeArgs = new ModeWizardArguments();
        SettingsMotionAudioArguments actionArgs = new SettingsMotionAudioArguments();

        // Argument parsers run in order: mode wizard, then motion and audio action, then light.
        // The first one that accepts the bundle picks the presenter; otherwise null is returned.
        if (modeArgs.parse(savedBundle)) {
            return new ModeWizardLightFlashPresenter(modeArgs);
        } else if (actionArgs.parse(savedBundle)) {
            return SettingsLightActionFlashPresenter.forDevice(actionArgs.getDevice(), actionArgs.getActionDevice(LightInfo.class));
        } else if (lightArgs.parse(savedBundle)) {
            return new SettingsLightFlashPresenter(lightArgs.getLight());
        }

        return null;
    }

    @Override
    public void onRadioClick(EntryItemRadio radio) {
        LightInfo.Flash newFlash = (LightInfo.Flash) radio.getItemObject();
        // Rows without a mode, taps on the selected mode and taps with no listener set are
        // dropped.
        if (newFlash != null && newFlash != selectedFlash && changeListener != null)
            changeListener.onFlashChanged(newFlash);
    }

    @Override
    public void onItemClick(Item item) {
        if (item instanceof EntryItemRadio)
            onRadioClick((EntryItemRadio) item);
    }
}
