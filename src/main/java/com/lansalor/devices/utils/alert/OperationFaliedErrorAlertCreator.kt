/*
 * Feeds AlertCreator a private model titled with the platform's standard alert title and a message
 * describing the failure.
 */
package com.lansalor.devices.utils.alert

import android.content.Context
import com.lansalor.commonresources.R

/**
 *  Creates an AlertCreator for Error of operation.
 */
class OperationFaliedErrorAlertCreator(reason: String, context: Context) : AlertCreator(
    ErrorAlertModel(reason, context)
) {

    private class ErrorAlertModel(reason: String, context: Context) : AlertModel() {
        init {
            title = context.getString(android.R.string.dialog_alert_title)
            // Message: failed text, space, newline, reason label, space, then the raw reason.
            message = context.resources.getString(R.string.error_operation_failed) +
                    " \n" + context.resources.getString(R.string.label_reason) + " " + reason
        }
    }
    
}
