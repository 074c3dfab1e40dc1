package com.lansalor.app.widget;

/**
 * Listener to be informed when widget's settings button is touched.
 *
 */
public interface OnDeviceWidgetSettingsButtonClickListener {

    /**
     * Callback for when settings button is touched
     * @param deviceWidget - widget with settings button
     */
    void onDeviceWidgetSettingsButtonClicked(BaseDeviceWidget deviceWidget);
}
