/*
 * Sets up a format confirmation alert whose title, message and confirm button come from
 * format-specific string resources, and whose cancel button uses the shared cancel string.
 */
package com.lansalor.app.settings.device.basestation.storage.status.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel

internal class FormatStorageAlertModel(
    context: Context,
    confirmCallback: () -> Unit,
    cancelCallback: () -> Unit
) : AlertModel() {

    init {
        title = context.getString(R.string.system_sd_storage_notification_dialog_title_format_confirmation)
        message = context.getString(R.string.system_sd_storage_notification_dialog_text_format_confirmation)
        // Both button lambdas ignore their two arguments and just run the matching callback.
        positiveButton = AlertButton(context.getString(R.string.system_sd_storage_notification_dialog_button_format_confirmation)) { _, _ -> confirmCallback() }
        negativeButton = AlertButton(context.getString(R.string.cancel)) { _, _ -> cancelCallback() }
    }
}
