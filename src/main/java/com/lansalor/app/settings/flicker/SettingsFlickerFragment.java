/*
 * Hosts the flicker adjustment list. It finds the device by the unique id in its arguments and
 * lets SettingsFlickerPresenter.forDevice choose the presenter for it.
 */
package com.lansalor.app.settings.flicker;

import android.os.Bundle;

import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.SettingsListViewFragment;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.ui.view.ArloToolbar;

public class SettingsFlickerFragment extends SettingsListViewFragment {

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.setTitle(getString(R.string.bs_settings_label_flicker_adjustment));
    }
    
	/*** Implement base methods ***/

	@Override
	public SettingsPresenter createPresenter(Bundle args) {

		// Gives no presenter when the arguments or the id are missing, or when no device matches
		// the id.
		if (args == null || !args.containsKey("com.lansalor.app.UNIQUE_ID")) {
			return null;
		}
		final String deviceId = args.getString("com.lansalor.app.UNIQUE_ID");

		final DeviceUtils deviceUtils = DeviceUtils.getInstance();
		final GatewayArloSmartDevice device = deviceUtils.getGatewayArloSmartDeviceByUniqueId(deviceId);

		if (device != null) {
			// forDevice can also give null for a device that is neither a base station nor a
			// bridge.
			return SettingsFlickerPresenter.forDevice(device);
		} else {
			return null;
		}
	}

}
