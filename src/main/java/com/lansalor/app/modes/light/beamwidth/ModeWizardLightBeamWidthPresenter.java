/*
 * Connects a beam-width picker to the wizard rule for the current action device. bind first
 * registers this presenter as the change listener. It then builds a binder that takes its options
 * from the device capabilities and its current value from the rule. When the user picks a pattern,
 * onBeamWidthChanged writes it to the rule and refreshes the binder. bind must run before any
 * change callback, because the binder only exists after bind.
 */
package com.lansalor.app.modes.light.beamwidth;

import com.annimon.stream.Stream;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthBinder;
import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthView;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.lights.LightInfo;

import java.util.ArrayList;
import java.util.List;

public class ModeWizardLightBeamWidthPresenter extends ModeWizardPresenter<SettingsLightBeamWidthView> implements SettingsLightBeamWidthView.OnBeamWidthChangeListener {

    private SettingsLightBeamWidthBinder binder;

    public ModeWizardLightBeamWidthPresenter(final ModeWizardArguments modeWizardArguments) {
        super(modeWizardArguments);
    }

    @Override
    public void bind(final SettingsLightBeamWidthView view) {
        super.bind(view);
        view.setOnBeamWidthChangeListener(this);
        // The anonymous binder gets both its option list and its selected value through the two
        // callbacks below, and each callback reads from the action device or the wizard rule.
        binder = new SettingsLightBeamWidthBinder() {

            @Override
            protected List<LightInfo.Pattern> getOptions() {
                DeviceCapabilities deviceCapabilities = getActionDevice().getDeviceCapabilities();
                // Options come from the white-light pattern capability. If any level of that chain
                // is missing, an empty list is returned, as setOptions cannot take null.
                if (deviceCapabilities != null && deviceCapabilities.getLightOnActionColor() != null && deviceCapabilities.getLightOnActionColor().getWhite() != null && deviceCapabilities.getLightOnActionColor().getWhite().getPattern() != null)
                    return Stream.of(deviceCapabilities.getLightOnActionColor().getWhite().getPattern().getValues()).map(LightInfo.Pattern::valueOf).toList();
                return new ArrayList<>();
            }

            @Override
            protected LightInfo.Pattern getBeamWidth() {
                return getRule().getLightPattern(getActionDeviceId());
            }

        };
        binder.bind(view);
    }

    @Override
    public void onBeamWidthChanged(final LightInfo.Pattern pattern) {
        // The rule is written before refresh, so the binder reads back the pattern that was just
        // stored.
        getRule().setLightPattern(getActionDeviceId(), pattern);
        binder.refresh();
    }
}
