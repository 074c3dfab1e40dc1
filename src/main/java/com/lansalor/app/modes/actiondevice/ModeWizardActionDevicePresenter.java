/*
 * Base presenter for the action-device step: on bind it registers itself as the view's selection
 * listener, then pushes the list from getDevices, which each subclass supplies.
 */
package com.lansalor.app.modes.actiondevice;

import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseRule;

import java.util.List;

public abstract class ModeWizardActionDevicePresenter extends ModeWizardPresenter<ModeWizardActionDeviceView> implements ModeWizardActionDeviceView.OnDeviceSelectedListener {

    public ModeWizardActionDevicePresenter(ModeWizardArguments args) {
        super(args);
    }

    public ModeWizardActionDevicePresenter(BaseLocation location, boolean isModeWizard, BaseRule rule) {
        super(location, isModeWizard, rule);
    }

    @Override
    public void bind(ModeWizardActionDeviceView view) {
        super.bind(view);

        view.setOnDeviceSelectedListener(this);
        view.setDevices(getDevices());
    }

    /**
     * Called on every bind, so the list reflects the rule and location state at that moment.
     */
    protected abstract List<ArloSmartDevice> getDevices();
}
