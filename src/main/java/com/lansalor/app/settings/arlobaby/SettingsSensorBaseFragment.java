/*
 * Base for sensor settings screens that holds the camera, wraps a sensor's changed values under
 * its type key and sends them to the device through the firmware API. setSettings shows a progress
 * dialog and the shared callback hides it. On success the camera parses the response, and the
 * subclass's refresh reruns on the UI thread while the fragment is still attached. Parse failures
 * and errors are shown as UI errors. Subclasses must set camera before setSettings or the callback
 * use it.
 */
package com.lansalor.app.settings.arlobaby;

import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.commonresources.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.communication.device.DeviceMessengerExceptionUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;

import org.json.JSONObject;

public abstract class SettingsSensorBaseFragment extends SettingsBaseFragment {
    public static final String TAG = "com.lansalor.app.settings.arlobaby.SettingsSensorBaseFragment";

    protected CameraInfo camera;

    public SettingsSensorBaseFragment(int layout) {
        super(layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the screen from current camera data each time it comes back to the foreground.
        refresh();
    }

    protected abstract void refresh();

    /**
     * Example: airQuality with {"maxThreshold":1500} gives {"airQuality":{"maxThreshold":1500}};
     * any other type gives an empty object.
     */
    protected JSONObject formJSONObject(SensorConfig.SENSOR_TYPE type, JSONObject values) {
        JSONObject properties = new JSONObject();
        try {
            if (type == SensorConfig.SENSOR_TYPE.temperature) {
                properties.put("temperature", values);
            } else if (type == SensorConfig.SENSOR_TYPE.humidity) {
                properties.put("humidity", values);
            } else if (type == SensorConfig.SENSOR_TYPE.airQuality) {
                properties.put("airQuality", values);
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "JSON was not formed right.", e);
        }
        return properties;
    }

    DeviceMessageCallback bsResponseProcessor = new DeviceMessageCallback() {
        @Override
        public void onSuccess(JSONObject response) {
            getProgressDialogManager().hideProgress();
            // When the response cannot be parsed into the camera, no refresh happens and the
            // screen keeps its old values.
            if (!camera.parseSensorsJSON(response)) {
                VuezoneModel.reportUIError(null, CommonFlowBaseFragment.getResourceString(R.string.error_operation_failed));
                return;
            }

            // refresh is posted with runOnUiThread, and only while the fragment is attached to an
            // activity.
            if (isAdded() && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }

        @Override
        public void onError(DeviceMessengerException error) {
            getProgressDialogManager().hideProgress();
            // The message shown is the error's own text if it has one, else a timeout message for
            // timeouts, else a generic one.
            VuezoneModel.reportUIError(null, error.getMessage() != null ? error.getMessage() : CommonFlowBaseFragment.getResourceString( DeviceMessengerExceptionUtils.isTimeout(error) ? R.string.error_base_station_timeout_no_response : R.string.error_unexpected));
        }
    };

    /**
     * The progress dialog stays up until bsResponseProcessor reports success or error.
     */
    protected void setSettings(JSONObject configs) {
        getProgressDialogManager().showProgress();
        DeviceFirmwareApiUtils.getFirmwareApi(camera).setAmbientSensorsConfig(configs, bsResponseProcessor);
    }
}
