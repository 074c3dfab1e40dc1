/*
 * Gives AlertCreator a one-button alert model whose title, message and label are read from string
 * resources. Its single button runs the caller's dismissCallback, which defaults to a no-op.
 */
package com.lansalor.app.feature.ratls.portforwarding.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class UnableToConnectAlertCreator(
    context: Context,
    dismissCallback: () -> Unit = {}
) : AlertCreator(
    UnableToConnectAlertModel(context, dismissCallback)
) {

    private class UnableToConnectAlertModel(
        context: Context,
        dismissCallback: () -> Unit
    ) : AlertModel() {
        init {
            title = context.getString(R.string.aaa240cd6a4e3d763962ecb277f215d18)
            message = context.getString(R.string.a8ad9af424f13471a4ffc287966263866)
            // dismissCallback runs only from this button's click, and this model sets no cancel
            // flags, so any other way the alert closes is not wired to the callback here.
            positiveButton = AlertButton(context.getString(R.string.activity_ok_got_it)) { _, _ -> dismissCallback() }
        }
    }
}
