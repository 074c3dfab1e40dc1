/*
 * Edits one entry of a light's multi-color list, chosen by the multiIndex given at construction.
 * bind shows the color stored at that index and listens for changes. Each change is written
 * straight to the rule at the same index, with no binder and no refresh.
 */
package com.lansalor.app.modes.light.colorpicker;

import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerView;

public class ModeWizardLightMultiColorPickerPresenter extends ModeWizardPresenter<SettingsLightColorPickerView> implements SettingsLightColorPickerView.OnColorChangeListener {

    private int multiIndex;

    public ModeWizardLightMultiColorPickerPresenter(final ModeWizardArguments modeWizardArguments, final int multiIndex) {
        super(modeWizardArguments);
        this.multiIndex = multiIndex;
    }

    @Override
    public void bind(final SettingsLightColorPickerView view) {
        super.bind(view);
        view.setOnColorChangeListener(this);
        view.setColor(getRule().getMultiColor(getActionDeviceId(), multiIndex));
    }

    @Override
    public void onColorChanged(final int color) {
        getRule().setMultiColor(getActionDeviceId(), multiIndex, color);
    }
}
