/*
 * Presents the flash step of the mode wizard for one light. bind registers this presenter for
 * flash changes. It then creates a binder that reads the allowed flash modes from the device
 * capabilities and the current mode from the rule. A change is written to the rule for the action
 * device, and then the binder is refreshed so the view matches.
 */
package com.lansalor.app.modes.light.flash;

import com.annimon.stream.Stream;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.settings.lights.flash.SettingsLightFlashBinder;
import com.lansalor.app.settings.lights.flash.SettingsLightFlashView;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.lights.LightInfo;

import java.util.ArrayList;
import java.util.List;

public class ModeWizardLightFlashPresenter extends ModeWizardPresenter<SettingsLightFlashView> implements SettingsLightFlashView.OnFlashChangeListener {

    private SettingsLightFlashBinder binder;

    public ModeWizardLightFlashPresenter(final ModeWizardArguments modeWizardArguments) {
        super(modeWizardArguments);
    }

    @Override
    public void bind(final SettingsLightFlashView view) {
        super.bind(view);
        view.setOnFlashChangeListener(this);
        binder = new SettingsLightFlashBinder() {
            @Override
            protected List<LightInfo.Flash> getOptions() {
                DeviceCapabilities deviceCapabilities = getActionDevice().getDeviceCapabilities();
                // Options come from the light-setting flash capability, not the on-action color
                // capability used by the other steps. A missing level gives an empty list. Each
                // capability string with no matching Flash constant name is skipped.
                if (deviceCapabilities != null && deviceCapabilities.getLightSetting() != null && deviceCapabilities.getLightSetting().getFlash() != null)
                    return Stream.of(deviceCapabilities.getLightSetting().getFlash().getValues())
                            .filter(name -> Stream.of(LightInfo.Flash.values()).anyMatch(f -> f.name().equals(name)))
                            .map(LightInfo.Flash::valueOf).toList();
                return new ArrayList<>();
            }

            @Override
            protected LightInfo.Flash getFlash() {
                // The selection comes from the wizard rule for this device, so it reflects changes
                // made within this wizard.
                return getRule().getLightFlash(getActionDeviceId());
            }

        };
        binder.bind(view);
    }

    @Override
    public void onFlashChanged(final LightInfo.Flash flash) {
        // The flash is stored before refresh, so the binder shows the saved value.
        getRule().setLightFlash(getActionDeviceId(), flash);
        binder.refresh();
    }
}
