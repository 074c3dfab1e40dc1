/*
 * Gives AlertCreator a one-button informational alert model that takes no caller callback. The
 * title, message and acknowledgement label come from string resources, and both cancel flags are
 * off.
 */
package com.lansalor.app.feature.ratls.portforwarding.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class PortForwardingPostDisabledAlertCreator(context: Context) : AlertCreator(
    PortForwardingPostDisabledAlertModel(context)
) {

    private class PortForwardingPostDisabledAlertModel(context: Context) : AlertModel() {
        init {
            title = context.getString(R.string.a4021bd4c73fb7f9c5e4b8ba4d2026c51)
            message = context.getString(R.string.a9cbb85e91b61bd0784352f4ba122c566)
            isCancelable = false
            isCancelableOnTouchOutside = false
            // The click lambda ignores both arguments and does nothing, so no caller code runs
            // when this button is pressed.
            positiveButton = AlertButton(context.getString(R.string.activity_ok_got_it)) { _, _ -> }
        }
    }
}
