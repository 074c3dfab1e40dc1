/*
 * Shows and edits the flash mode that a device's automation rule applies to one light. bind wires
 * the listener through the base class, then creates a binder. The binder reads the current flash
 * from the device's rule and builds the choices from the flash names the action device's
 * capabilities advertise. onFlashChanged writes the chosen flash into a temporary rule, submits
 * it, shows any error and then refreshes the binder. The submit callback reads the binder field,
 * so bind has to come first.
 */
package com.lansalor.app.settings.motionaudio.light.flash;

import com.annimon.stream.Stream;
import com.lansalor.app.settings.lights.flash.SettingsLightFlashBinder;
import com.lansalor.app.settings.lights.flash.SettingsLightFlashView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.lights.LightInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SettingsDefaultLightFlashPresenter extends SettingsLightActionFlashPresenter<ArloSmartDevice> {
    /**
     * Assigned in bind and used later by the onFlashChanged callback.
     */
    private SettingsLightFlashBinder binder;

    public SettingsDefaultLightFlashPresenter(ArloSmartDevice device, LightInfo light) {
        super(device, light);
    }

    @Override
    public void bind(SettingsLightFlashView view) {
        super.bind(view);

        binder = new SettingsLightFlashBinder() {
            @Override
            protected List<LightInfo.Flash> getOptions() {
                DeviceCapabilities capabilities = getActionCapabilities();
                if (capabilities != null && capabilities.getLightSetting() != null &&
                        capabilities.getLightSetting().getFlash() != null) {
                    // Each advertised value is turned into a Flash with LightInfo.Flash.valueOf,
                    // in the same order as the capability lists it. A value with no matching
                    // constant is skipped.
                    return Stream.of(capabilities.getLightSetting().getFlash().getValues())
                            .filter(name -> Stream.of(LightInfo.Flash.values())
                                    .anyMatch(f -> f.name().equals(name)))
                            .map(LightInfo.Flash::valueOf)
                            .toList();
                }
                // A missing light setting or flash capability leaves the view with an empty list
                // of choices.
                return new ArrayList<>();
            }

            @Override
            protected LightInfo.Flash getFlash() {
                // Returns null instead of a flash when the device has no states or no rule, so
                // callers of getFlash must accept null.
                if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
                    return getDevice().getStates().getRule().getLightFlash(getActionDevice().getDeviceId());
                } else {
                    return null;
                }
            }
        };

        binder.bind(view);
    }

    @Override
    public void onFlashChanged(LightInfo.Flash flash) {
        // Loading is switched on before the submit and switched off in the callback on both
        // success and failure.
        getView().startLoading();

        ArloRule tempRule = createTempRule();
        tempRule.setLightFlash(getActionDevice().getDeviceId(), flash);
        submitTempRule(tempRule, (success, statusCode, errorMessage) -> {
            getView().stopLoading();

            if (!success) {
                getView().displayError(errorMessage);
            }

            // Posted through the view so the binder refreshes after a failure too; Unit.INSTANCE
            // is the return value the Kotlin function type of post needs.
            getView().post(() -> {
                binder.refresh();
                return Unit.INSTANCE;
            });
        });
    }
}
