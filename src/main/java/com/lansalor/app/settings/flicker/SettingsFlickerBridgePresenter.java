/*
 * Flicker settings for bridges. The presenter logs an analytics save event, sends the chosen mode
 * with the device's autoDefault value through the firmware API, and copies the mode and
 * autoDefault from the reply onto the device before redrawing the list.
 */
package com.lansalor.app.settings.flicker;

import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFlickerBridgePresenter extends SettingsFlickerPresenter<BridgeInfo> {

	private static final String TAG = "SettingsFlickerBridgePresenter";

	public SettingsFlickerBridgePresenter(BridgeInfo device) {
		super(device);
	}

	@Override
	protected String getDescription() {
		return getString(com.lansalor.commonresources.R.string.smart_device_settings_info_prevent_video_flickering);
	}


	@Override
	protected int getFlickerVersion() {
		return getDevice().getflickerVersion();
	}

	@Override
	protected void onFlickerVersionChanged(final int version) {
		// The analytics event is recorded on every change request, before the outcome is known.
		AppSingleton.getInstance().sendEventGA("DeviceSettings_Flicker", "Save", null);
		getView().startLoading();
		Integer newAutoDefault = getDevice().getflickerVersionAutoDefault();
		// When the device holds no autoDefault value, 1 is sent.
		int autoDefault = (newAutoDefault != null)? newAutoDefault : 1;
		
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
							
							int autoDefaultValue = antiFlickerObject.getInt("autoDefault");
							getDevice().setflickerVersionAutoDefault(autoDefaultValue);
						}
					} catch (JSONException e) {
						// A parse failure is only logged; refresh and stopLoading below still run.
						ArloLog.e(TAG, "Error Parsing JSON from BS response for antiFlicker", e);
					}
				}
				
				refresh();
				getView().stopLoading();
			}

			@Override
			public void onError(DeviceMessengerException e) {
				ArloLog.w(TAG, "Set flicker failed", e);
				// Without a reply the device keeps its old mode, so nothing needs redrawing here.
				getView().stopLoading();
			}
		});
	}

}
