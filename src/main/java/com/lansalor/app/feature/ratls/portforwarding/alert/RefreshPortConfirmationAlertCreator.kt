/*
 * Gives AlertCreator a two-button confirmation alert model whose title, message and labels come
 * from string resources. The positive button calls confirmCallback, and the negative button calls
 * cancelCallback, which defaults to a no-op.
 */
package com.lansalor.app.feature.ratls.portforwarding.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class RefreshPortConfirmationAlertCreator(
    context: Context,
    confirmCallback: () -> Unit,
    cancelCallback: () -> Unit = {}
) : AlertCreator(
    RefreshPortConfirmationAlertModel(context, confirmCallback, cancelCallback)
) {

    private class RefreshPortConfirmationAlertModel(
        context: Context,
        confirmCallback: () -> Unit,
        cancelCallback: () -> Unit
    ) : AlertModel() {
        /**
         * Unlike the port-forwarding confirmations, this init never sets isCancelable or
         * isCancelableOnTouchOutside, so both keep whatever defaults AlertModel provides.
         */
        init {
            title = context.getString(R.string.a9e22e348f0d01bf07d005d879f32f914)
            message = context.getString(R.string.aac96924fcc475df686830ffc03686d8c)
            positiveButton = AlertButton(context.getString(R.string.a9759ab2d06eea86ae0aeb2976533db99)) { _, _ -> confirmCallback() }
            negativeButton = AlertButton(context.getString(R.string.button_cancel)) { _, _ -> cancelCallback() }
        }
    }
}
