/*
 * Flicker settings for base stations. The presenter reads the stored mode from the device, sends a
 * new mode together with the device's autoDefault value through the firmware API, and stores the
 * mode and autoDefault echoed in the reply. It then rebuilds the list, and a loading state covers
 * the request.
 */
package com.lansalor.app.settings.flicker;

import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFlickerBasestationPresenter extends SettingsFlickerPresenter<BaseStation> {

	private static final String TAG = "SettingsFlickerBasestationPresenter";

	public SettingsFlickerBasestationPresenter(BaseStation device) {
		super(device);
	}

	@Override
	protected String getDescription() {
		return getString(com.lansalor.commonresources.R.string.info_flicker_adjustment);
	}

	@Override
	protected int getFlickerVersion() {
		return getDevice().getflickerVersion();
	}

	@Override
	protected void onFlickerVersionChanged(final int version) {
		Integer newAutoDefault = getDevice().getflickerVersionAutoDefault();
		// When the device holds no autoDefault value, 1 is sent.
		int autoDefault = (newAutoDefault != null)? newAutoDefault : 1;

		// Loading is stopped in both callbacks, so the screen never stays in the loading state
		// after a reply.
		getView().startLoading();
		DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setFlicker(autoDefault, version, new DeviceMessageCallback() {

			@Override
			public void onSuccess(JSONObject response) {
				// get flicker version from response
				if(response.has("properties")){
					try {
						JSONObject responseObject = response.getJSONObject("properties");
						if (responseObject.has("antiFlicker")) {
							JSONObject antiFlickerObject = responseObject.getJSONObject("antiFlicker");
							int value = antiFlickerObject.getInt("mode");
							getDevice().setflickerVersion(value);

							int autoDefault = antiFlickerObject.getInt("autoDefault");
							getDevice().setflickerVersionAutoDefault(autoDefault);
						}
					} catch (JSONException e) {
						// A malformed field is only logged, and refresh and stopLoading still run.
						ArloLog.e(TAG, "Error Parsing JSON from BS response for antiFlicker", e);
					}
				}
				refresh();
				getView().stopLoading();
			}

			@Override
			public void onError(DeviceMessengerException e) {
				// The device value is left unchanged, so the list keeps showing the previous mode.
				ArloLog.w(TAG, "Flicker set failed", e);
				getView().stopLoading();
			}
		});
	}
}
