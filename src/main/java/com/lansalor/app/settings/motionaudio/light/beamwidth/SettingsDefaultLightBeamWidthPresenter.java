/*
 * Presents the beam-width setting of one light acting inside a device's automation rule. bind lets
 * the base classes attach the change listener first, then builds an anonymous binder that reads
 * the allowed patterns from the action light's capabilities and the current pattern from the
 * owning device's rule. When the user picks a width, onBeamWidthChanged submits a temporary rule
 * that carries the new pattern and then refreshes that same binder, so bind must have run before
 * any change arrives.
 */
package com.lansalor.app.settings.motionaudio.light.beamwidth;

import com.annimon.stream.Stream;
import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthBinder;
import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.lights.LightInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SettingsDefaultLightBeamWidthPresenter extends SettingsLightActionBeamWidthPresenter<ArloSmartDevice> {

    /**
     * Created in bind and read again by the submit callback, so it stays null until the view is
     * bound.
     */
    private SettingsLightBeamWidthBinder binder;

    public SettingsDefaultLightBeamWidthPresenter(ArloSmartDevice device, LightInfo actionDevice) {
        super(device, actionDevice);
    }

    @Override
    public void bind(SettingsLightBeamWidthView view) {
        super.bind(view);

        binder = new SettingsLightBeamWidthBinder() {
            @Override
            protected List<LightInfo.Pattern> getOptions() {
                DeviceCapabilities capabilities = getActionCapabilities();
                // Each link of the capability chain is checked, so a light without a white-pattern
                // capability gets an empty option list instead of a crash; otherwise each value is
                // converted with LightInfo.Pattern.valueOf.
                if (capabilities != null && capabilities.getLightSetting() != null && capabilities.getLightSetting().getColor() != null && capabilities.getLightSetting().getColor().getWhite() != null && capabilities.getLightSetting().getColor().getWhite().getPattern() != null) {
                    return Stream.of(capabilities.getLightSetting().getColor().getWhite().getPattern().getValues()).map(LightInfo.Pattern::valueOf).toList();
                }
                return new ArrayList<>();
            }

            @Override
            protected LightInfo.Pattern getBeamWidth() {
                // The current pattern comes from the owning device's rule, looked up by the action
                // light's id; null means no states or no rule are loaded.
                if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
                    return getDevice().getStates().getRule().getLightPattern(getActionDevice().getDeviceId());
                } else {
                    return null;
                }
            }
        };
        binder.bind(view);
    }

    @Override
    public void onBeamWidthChanged(LightInfo.Pattern beamWidth) {
        getView().startLoading();
        ArloRule rule = createTempRule();
        rule.setLightPattern(getActionDevice().getDeviceId(), beamWidth);
        submitTempRule(rule, (success, errorCode, errorMessage) -> {
            getView().stopLoading();
            if (!success) {
                getView().displayError(errorMessage);
            }

            // The refresh runs after both success and failure and re-reads the options and pattern
            // through the binder; the block returns Unit.INSTANCE because post takes a Kotlin
            // function that must return Unit.
            getView().post(() -> {
                binder.refresh();
                return Unit.INSTANCE;
            });
        });
    }
}
