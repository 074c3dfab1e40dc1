/*
 * Presents the color-mode step of the mode wizard for one light. bind registers this presenter as
 * both the mode-change listener and the edit-click listener. It then creates a binder that reads
 * the color mode, pattern and single color from the rule. Choosing a mode stores it and refreshes
 * the binder. Pressing edit on a mode opens a sub-screen for that mode, passing the action device
 * id and the wizard's default arguments. The binder field stays null until bind has run.
 */
package com.lansalor.app.modes.light.color;

import android.graphics.Color;
import android.os.Bundle;

import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthFragment;
import com.lansalor.app.settings.lights.color.SettingsLightColorBinder;
import com.lansalor.app.settings.lights.color.SettingsLightColorView;
import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerFragment;
import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.devices.lights.LightInfo;

public class ModeWizardLightColorPresenter extends ModeWizardPresenter<SettingsLightColorView> implements SettingsLightColorView.OnColorModeChangeListener, SettingsLightColorView.OnColorModeEditClickListener {

    private SettingsLightColorBinder binder;

    public ModeWizardLightColorPresenter(final ModeWizardArguments modeWizardArguments) {
        super(modeWizardArguments);
    }

    @Override
    public void bind(final SettingsLightColorView view) {
        super.bind(view);
        view.setEditableWhenUnselected(false);
        view.setOnColorModeChangeListener(this);
        view.setOnColorModeEditClickListener(this);
        binder = new SettingsLightColorBinder() {

            @Override
            protected LightInfo.ColorMode getColorMode() {
                return getRule().getLightColorMode(getActionDeviceId());
            }

            @Override
            protected LightInfo.Pattern getPattern() {
                return getRule().getLightPattern(getActionDeviceId());
            }

            @Override
            protected int getSingleColor() {
                // A stored value of 0 counts as unset, so a fully transparent black (0x00000000)
                // cannot be kept as the choice and the device default is used instead.
                int singleColor = getRule().getSingleColor(getActionDeviceId());
                if (singleColor != 0)
                    return singleColor;
                // For example, a default of 0xFF0000 becomes #FF0000, which parseColor reads as
                // 0xFFFF0000, opaque red, because six hex digits get full alpha.
                try {
                    // Fall back to the device's default color; Color.parseColor expects a leading '#'
                    return Color.parseColor(getActionDevice().getDeviceCapabilities().getLightSetting().getColor().getSingle().getDefaultColor().replace("0x", "#"));
                } catch (Exception ignore) {
                    // Any exception in the chain above ends here and gives 0. That covers a null
                    // capability level and a string that parseColor rejects.
                    return 0;
                }
            }

        };
        binder.bind(view);
    }

    @Override
    public void onColorModeChanged(final LightInfo.ColorMode colorMode) {
        // The mode is saved before refresh, so the binder shows the newly stored mode.
        getRule().setLightColorMode(getActionDeviceId(), colorMode);
        binder.refresh();
    }

    @Override
    public void onColorModeEditClick(final LightInfo.ColorMode colorMode) {
        // All cases build the same arguments: the light id under the same key plus the default
        // wizard args. Only the target fragment differs. A mode that is not listed here does
        // nothing.
        switch (colorMode) {
            case single: {
                final Bundle args = new Bundle();
                args.putString("com.lansalor.app.LIGHT", getActionDeviceId());
                putDefaultWizardArgs(args);
                getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, SettingsLightColorPickerFragment.class));
                break;
            }
            case multi: {
                final Bundle args = new Bundle();
                args.putString("com.lansalor.app.LIGHT", getActionDeviceId());
                putDefaultWizardArgs(args);
                getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, SettingsLightMultiColorFragment.class));
                break;
            }
            case white: {
                final Bundle args = new Bundle();
                args.putString("com.lansalor.app.LIGHT", getActionDeviceId());
                putDefaultWizardArgs(args);
                // White mode has no color to pick, so its edit action opens the beam-width
                // (pattern) screen instead.
                getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, SettingsLightBeamWidthFragment.class));
                break;
            }
        }
    }
}
