/*
 * Colour-picker presenter for one slot of a light action's multi-colour set in the device's rule.
 * getColor supplies the slot's colour to the base class's refresh. onColorChanged writes the
 * picked colour into a temporary rule for that same slot, submits it, reports any error and then
 * posts a refresh of the picker.
 */
package com.lansalor.app.settings.motionaudio.light.colorpicker;

import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.lights.LightInfo;

import kotlin.Unit;

public class SettingsDefaultLightMultiColorPickerPresenter extends SettingsLightActionColorPickerPresenter<ArloSmartDevice> {

    /**
     * Index of the multi-colour slot this picker edits; the same value goes to both getMultiColor
     * and setMultiColor, so reads and writes hit the same slot.
     */
    private int multiIndex;

    public SettingsDefaultLightMultiColorPickerPresenter(ArloSmartDevice device, LightInfo actionDevice, int multiIndex) {
        super(device, actionDevice);
        this.multiIndex = multiIndex;
    }

    @Override
    protected int getColor() {
        if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
            return getDevice().getStates().getRule().getMultiColor(getActionDevice().getDeviceId(), multiIndex);
        }
        // The picker shows 0 when the device has no states or no rule loaded.
        return 0;
    }

    @Override
    public void onColorChanged(int color) {
        getView().startLoading();
        ArloRule rule = createTempRule();
        rule.setMultiColor(getActionDevice().getDeviceId(), multiIndex, color);
        submitTempRule(rule, (success, errorCode, errorMessage) -> {
            getView().stopLoading();
            if (!success) {
                getView().displayError(errorMessage);
            }
            // Posted after success and failure alike, so the picker re-reads the rule's colour for
            // this slot either way.
            getView().post(() -> {
                refresh();
                return Unit.INSTANCE;
            });
        });
    }
}
