package com.lansalor.app.ui.dialog

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

/**
 * Explains why the phone state permission is needed before the system asks for it. The dialog
 * has one button and cannot be dismissed otherwise, so onContinue always runs.
 */
class PermissionRationalAlertCreator {

    fun create(context: Context, onContinue: () -> Unit): AlertCreator =
        AlertCreator(AlertModel().apply {
            title = context.getString(R.string.permission_rational_read_phone_state_title)
            message = context.getString(R.string.permission_rational_read_phone_state_message)
            isCancelable = false
            isCancelableOnTouchOutside = false
            positiveButton = AlertButton(context.getString(R.string.activity_continue)) { _, _ -> onContinue() }
        })
}
