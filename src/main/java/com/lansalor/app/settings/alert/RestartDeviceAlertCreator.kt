/*
 * Builds an alert asking the user to confirm restarting a device. The device name is inserted into
 * the message, and the creator is constructed from the private model. No title is set, so the
 * message carries the whole prompt.
 */
package com.lansalor.app.settings.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class RestartDeviceAlertCreator(
    context: Context,
    deviceName: String,
    confirmCallback: () -> Unit
) : AlertCreator(RestartDeviceAlertModel(context, deviceName, confirmCallback)) {

    private class RestartDeviceAlertModel(
        context: Context,
        deviceName: String,
        confirmCallback: () -> Unit
    ) : AlertModel() {

        init {
            // deviceName is passed as the format argument of the confirm-restart string resource.
            setMessage(context.getString(R.string.base_station_settings_confirm_restart, deviceName))
            // The OK button runs confirmCallback and ignores both listener arguments.
            setPositiveButton(AlertButton(context.getString(R.string.activity_ok_got_it)) { _, _ -> confirmCallback() })
            // Cancel has a null listener, so declining runs no caller code.
            setNegativeButton(AlertButton(context.getString(R.string.button_cancel), null))
        }
    }
}
