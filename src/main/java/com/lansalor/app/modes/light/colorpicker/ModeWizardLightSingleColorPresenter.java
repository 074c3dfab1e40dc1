/*
 * Edits a light's single color in the wizard rule. bind shows the stored color and registers for
 * changes, and each change is written straight to the rule. Unlike the color step, no device
 * default is used, so a stored 0 is passed to the view as it is.
 */
package com.lansalor.app.modes.light.colorpicker;

import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerView;

public class ModeWizardLightSingleColorPresenter extends ModeWizardPresenter<SettingsLightColorPickerView> implements SettingsLightColorPickerView.OnColorChangeListener {

    public ModeWizardLightSingleColorPresenter(final ModeWizardArguments modeWizardArguments) {
        super(modeWizardArguments);
    }

    @Override
    public void bind(final SettingsLightColorPickerView view) {
        super.bind(view);
        view.setOnColorChangeListener(this);
        view.setColor(getRule().getSingleColor(getActionDeviceId()));
    }

    @Override
    public void onColorChanged(final int color) {
        getRule().setSingleColor(getActionDeviceId(), color);
    }
}
