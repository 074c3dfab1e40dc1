/*
 * Fills the AlertModel's title, message and two buttons from string resources in init, so the
 * alert is complete as soon as it is constructed.
 */
package com.lansalor.app.settings.device.basestation.storage.status.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel

internal class EjectStorageAlertModel(
    context: Context,
    deviceName: String,
    confirmCallback: () -> Unit,
    cancelCallback: () -> Unit
) : AlertModel() {

    init {
        title = context.getString(R.string.a9e22e348f0d01bf07d005d879f32f914)
        // The device name is passed as the format argument of the message string.
        message = context.getString(R.string.a8227faa8bfb184bfd42fc930ce9e261c, deviceName)
        positiveButton = AlertButton(context.getString(R.string.a146b8c66c3c47c5989cf32b97ad71fa9)) { _, _ -> confirmCallback() }
        // The negative button uses the shared cancel string and runs cancelCallback.
        negativeButton = AlertButton(context.getString(R.string.cancel)) { _, _ -> cancelCallback() }
    }
}
