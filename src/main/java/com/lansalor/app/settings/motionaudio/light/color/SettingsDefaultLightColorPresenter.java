/*
 * Presents the colour-mode setting of one light acting inside a device's automation rule. The
 * anonymous binder built in bind reads the mode, pattern and single colour from the owning
 * device's rule through getRule. onColorModeChanged submits a temporary rule with the new mode and
 * then refreshes that binder, which relies on bind having run first.
 */
package com.lansalor.app.settings.motionaudio.light.color;

import android.graphics.Color;

import com.lansalor.app.settings.lights.color.SettingsLightColorBinder;
import com.lansalor.app.settings.lights.color.SettingsLightColorView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.lights.LightInfo;

public class SettingsDefaultLightColorPresenter extends SettingsLightActionColorPresenter<ArloSmartDevice> {

    private SettingsLightColorBinder binder;

    public SettingsDefaultLightColorPresenter(ArloSmartDevice device, LightInfo actionDevice) {
        super(device, actionDevice);
    }

    @Override
    public void bind(SettingsLightColorView view) {
        super.bind(view);

        binder = new SettingsLightColorBinder() {
            @Override
            protected LightInfo.ColorMode getColorMode() {
                if (getRule() != null) {
                    return getRule().getLightColorMode(getActionDevice().getDeviceId());
                }
                return null;
            }

            @Override
            protected LightInfo.Pattern getPattern() {
                if (getRule() != null) {
                    return getRule().getLightPattern(getActionDevice().getDeviceId());
                }
                return null;
            }

            @Override
            protected int getSingleColor() {
                // A colour of 0 means "no colour" here: the rule's value is used only when it is
                // nonzero, otherwise the action light's default colour is tried.
                int color = 0;
                if (getRule() != null) {
                    color = getRule().getSingleColor(getActionDevice().getDeviceId());
                }
                if (color != 0) {
                    return color;
                }

                // No rule color defined, fallback to default
                try {
                    // Any 0x in the capability's default colour is swapped for # so that
                    // Color.parseColor accepts it, e.g. 0xFF8800 becomes #FF8800; a null anywhere
                    // in the chain or text that cannot be parsed throws into the catch, and the
                    // method returns 0.
                    String defaultHex = getActionDevice().getDeviceCapabilities().getLightSetting().getColor().getSingle().getDefaultColor().replace("0x", "#");
                    return Color.parseColor(defaultHex);
                } catch (Exception e) {
                    // Missing or malformed default color, treated as no color
                }
                return 0;
            }
        };
        binder.bind(view);
    }

    /**
     * Null when the device has no states; otherwise whatever rule the states hold, which may
     * itself be null.
     */
    private ArloRule getRule() {
        if (getDevice().getStates() != null) {
            return getDevice().getStates().getRule();
        }
        return null;
    }

    @Override
    public void onColorModeChanged(LightInfo.ColorMode colorMode) {
        getView().startLoading();
        ArloRule rule = createTempRule();
        rule.setLightColorMode(getActionDevice().getDeviceId(), colorMode);
        submitTempRule(rule, (success, errorCode, errorMessage) -> {
            getView().stopLoading();
            if (!success) {
                getView().displayError(errorMessage);
            }
            // The binder is refreshed directly inside the submit callback once loading stops,
            // after success and failure alike.
            binder.refresh();
        });
    }
}
