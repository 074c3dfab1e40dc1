package com.lansalor.app.widget;

import com.lansalor.app.capabilities.DeviceCapabilities;

/**
 * This callback is delivered when the user selects an auto stream option.
 */
public interface QuickStreamDialogCallback {

    /**
     * Callback on when a quick stream option has been selected.
     */
    void onQuickStreamOptionSelected(DeviceCapabilities.AutoStreamOption option);
}
