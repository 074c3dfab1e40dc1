/*
 * Gives AlertCreator a confirmation alert model for turning port forwarding on. The private model
 * reads the title, message and both button labels from string resources in init. It routes the
 * positive click to confirmCallback and the negative click to rejectCallback. It also turns off
 * both cancel flags, so the buttons are the intended exits.
 */
package com.lansalor.app.feature.ratls.portforwarding.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class PortForwardingEnableConfirmationAlertCreator(
    context: Context,
    confirmCallback: () -> Unit,
    rejectCallback: () -> Unit = {}
) : AlertCreator(
    PortForwardingEnableConfirmationAlertModel(context, confirmCallback, rejectCallback)
) {

    private class PortForwardingEnableConfirmationAlertModel(
        context: Context,
        confirmCallback: () -> Unit,
        rejectCallback: () -> Unit
    ) : AlertModel() {
        init {
            title = context.getString(R.string.abc22acf05d3272bef3315a40e53e7d3a)
            message = context.getString(R.string.a5c166f0950432a2ec2cad4449437b1aa)
            isCancelable = false
            isCancelableOnTouchOutside = false
            positiveButton = AlertButton(context.getString(R.string.a611dc3d5cd89e01bc54d864a2bd0633b)) { _, _ -> confirmCallback() }
            negativeButton = AlertButton(context.getString(R.string.a179bffe59432a6257f97af216673879e)) { _, _ -> rejectCallback() }
        }
    }
}
