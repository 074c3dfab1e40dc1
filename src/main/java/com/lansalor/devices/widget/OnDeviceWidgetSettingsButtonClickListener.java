package com.lansalor.devices.widget;

/**
 * Fired by notifySettingsButtonClick; it receives the widget so one listener can serve several
 * widgets.
 */
public interface OnDeviceWidgetSettingsButtonClickListener {

	/**
	 * Called when the device widget settings button has been clicked.
	 *
	 * @param pDevice clicked widget instance
	 */
	void onDeviceWidgetSettingsButtonClicked(BaseDeviceWidget pDevice);
}
