/*
 * Gives AlertCreator a confirmation alert model for turning port forwarding off. The model is
 * built once, when the creator is constructed. The private model reads the title, message and both
 * button labels from string resources in its init block. It sends a positive click to
 * confirmCallback and a negative click to rejectCallback.
 */
package com.lansalor.app.feature.ratls.portforwarding.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class PortForwardingDisableConfirmationAlertCreator(
    context: Context,
    confirmCallback: () -> Unit,
    rejectCallback: () -> Unit
) : AlertCreator(
    PortForwardingDisableConfirmationAlertModel(context, confirmCallback, rejectCallback)
) {

    private class PortForwardingDisableConfirmationAlertModel(
        context: Context,
        confirmCallback: () -> Unit,
        rejectCallback: () -> Unit
    ) : AlertModel() {
        init {
            title = context.getString(R.string.a4e87a1258c45dcd7a8e64b829097a269)
            message = context.getString(R.string.a0b2f6ffa23a177b29701255ac3282a0b)
            // Both cancel flags are turned off, so leaving this alert is meant to go through one
            // of its two buttons and the matching callback.
            isCancelable = false
            isCancelableOnTouchOutside = false
            positiveButton = AlertButton(context.getString(R.string.a355d8dfe7671f04af9fb6300860babfc)) { _, _ -> confirmCallback() }
            negativeButton = AlertButton(context.getString(R.string.button_cancel)) { _, _ -> rejectCallback() }
        }
    }
}
