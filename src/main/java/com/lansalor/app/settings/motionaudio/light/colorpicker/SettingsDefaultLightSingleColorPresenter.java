/*
 * Colour-picker presenter for a light action's single colour in the device's rule: getColor
 * supplies the rule's current value to the base refresh, and onColorChanged submits a temporary
 * rule with the picked colour, reports any error, then posts a refresh.
 */
package com.lansalor.app.settings.motionaudio.light.colorpicker;

import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.lights.LightInfo;

import kotlin.Unit;

public class SettingsDefaultLightSingleColorPresenter extends SettingsLightActionColorPickerPresenter<ArloSmartDevice> {

    public SettingsDefaultLightSingleColorPresenter(ArloSmartDevice device, LightInfo actionDevice) {
        super(device, actionDevice);
    }

    @Override
    protected int getColor() {
        if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
            return getDevice().getStates().getRule().getSingleColor(getActionDevice().getDeviceId());
        }
        // Without loaded states or a rule the picker is set to 0; unlike the colour-mode screen,
        // no capability default is tried here.
        return 0;
    }

    @Override
    public void onColorChanged(int color) {
        getView().startLoading();
        ArloRule rule = createTempRule();
        rule.setSingleColor(getActionDevice().getDeviceId(), color);
        submitTempRule(rule, (success, errorCode, errorMessage) -> {
            getView().stopLoading();
            if (!success) {
                getView().displayError(errorMessage);
            }
            getView().post(() -> {
                refresh();
                return Unit.INSTANCE;
            });
        });
    }
}
