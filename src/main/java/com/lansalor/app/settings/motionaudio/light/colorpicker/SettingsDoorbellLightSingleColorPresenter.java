/*
 * Reads and sets the single color of a light in a doorbell rule, following the same
 * read-from-current-rule, write-through-temporary-rule flow as the multi-color picker.
 */
package com.lansalor.app.settings.motionaudio.light.colorpicker;

import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;

public class SettingsDoorbellLightSingleColorPresenter extends SettingsLightActionColorPickerPresenter<DoorbellInfo> {

    public SettingsDoorbellLightSingleColorPresenter(DoorbellInfo baseStation, LightInfo actionDevice) {
        super(baseStation, actionDevice);
    }

    @Override
    protected int getColor() {
        // A missing states object or rule yields 0 instead of a null dereference.
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) return 0;
        return getDevice().getStates().getRule().getSingleColor(getActionDevice().getDeviceId());
    }

    @Override
    public void onColorChanged(int color) {
        getView().startLoading();

        ArloRule rule = createTempRule();
        rule.setSingleColor(getActionDevice().getDeviceId(), color);
        submitTempRule(rule, (result, passfail, msg) -> {
            getView().stopLoading();
            if (!result) getView().displayError(msg);
            // The refresh is posted after both success and failure, so the picker is re-read after
            // every submission.
            getView().post(this::refresh);
        });
    }
}
