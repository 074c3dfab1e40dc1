/*
 * Edits a camera's overridden alert recording settings outside the mode wizard and saves them
 * straight to the device. The constructor passes the base presenter the rule returned by
 * createTempCopy on the camera's overridden rule, with the mode-wizard flag false. Stop-type and
 * timeout changes from the view are written to that rule at once. The Save action sends the rule
 * through the camera's firmware API, then closes the screen on success or shows the error message.
 */
package com.lansalor.app.modes.record;

import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.RuleOverridden;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import org.json.JSONObject;

public class AlertSettingsRecordPresenter extends ModeWizardRecordPresenter {

    private CameraInfo camera;

    public AlertSettingsRecordPresenter(BaseLocation location, CameraInfo camera) {
        super(location,
                false,
                camera.getPropertiesData().getOverriddenRule().createTempCopy(),
                camera.getDeviceId());
        this.camera = camera;
    }

    @Override
    public void bind(ModeWizardRecordView view) {
        super.bind(view);

        view.setBarActionText(getString(R.string.activity_save));
    }

    @Override
    public void onRecordingModeChanged(DeviceCapabilities.RecordingAction newMode) {
        // Written straight away, unlike the mode rule presenter, because Save sends this rule
        // object as it stands.
        getRule().setStopType(getActionDeviceId(), newMode);
    }

    @Override
    public void onTimeoutChanged(int timeout) {
        getRule().setRecordingTimeout(getActionDeviceId(), timeout);
    }

    @Override
    public void onAction() {
        getView().startLoading();

        DeviceFirmwareApiUtils.getFirmwareApi(camera).setCameraOverriddenAlertSettings((RuleOverridden) getRule(), new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject responseBody) {
                // The reply arrives asynchronously, so the view may have been unbound by then; in
                // that case the callback returns without touching it.
                if (getView() == null) {
                    return;
                }
                getView().stopLoading();
                AlertSettingsRecordPresenter.this.getView().onBack();
            }

            @Override
            public void onError(DeviceMessengerException error) {
                if (getView() == null) {
                    return;
                }
                getView().stopLoading();
                AlertSettingsRecordPresenter.this.getView().displayError(error.getMessage());
            }
        });

    }
}
