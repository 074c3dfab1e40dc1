/*
 * Edits one slot of a doorbell rule's multi-color setting for a light. getColor reads the color at
 * multiIndex for the light's device id from the doorbell's current rule. onColorChanged writes the
 * new color into a temporary rule, submits it, and posts a refresh once submission finishes.
 */
package com.lansalor.app.settings.motionaudio.light.colorpicker;

import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;

public class SettingsDoorbellLightMultiColorPickerPresenter extends SettingsLightActionColorPickerPresenter<DoorbellInfo> {
    /**
     * Which multi-color slot this picker reads and writes, set once in the constructor.
     */
    private int multiIndex;

    public SettingsDoorbellLightMultiColorPickerPresenter(DoorbellInfo baseStation, LightInfo actionDevice, int multiIndex) {
        super(baseStation, actionDevice);
        this.multiIndex = multiIndex;
    }

    @Override
    protected int getColor() {
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) return 0;
        return getDevice().getStates().getRule().getMultiColor(getActionDevice().getDeviceId(), multiIndex);
    }

    @Override
    public void onColorChanged(int color) {
        getView().startLoading();
        ArloRule rule = createTempRule();
        rule.setMultiColor(getActionDevice().getDeviceId(), multiIndex, color);
        submitTempRule(rule, ((result, passfail, msg) -> {
            getView().stopLoading();
            if (!result) getView().displayError(msg);
            getView().post(this::refresh);
        }));
    }
}
