package com.lansalor.app.widget;

import com.lansalor.devices.capabilities.DeviceCapabilities;

/**
 * This callback is delivered when the user selects an auto stream option.
 */
public interface QuickStreamDialogCallback {

    /**
     * Callback on when a quick stream option has been selected.
     */
    void onQuickStreamOptionSelected(DeviceCapabilities.AutoStreamOption option);
}
