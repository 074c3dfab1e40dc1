/*
 * Wraps an eject-storage alert model, built from the device name and callbacks, in an
 * AlertCreator; cancelling does nothing by default.
 */
package com.lansalor.app.settings.device.basestation.storage.status.alert

import android.content.Context
import com.lansalor.devices.utils.alert.AlertCreator

class EjectStorageAlertCreator(
    context: Context,
    deviceName: String,
    confirmCallback: () -> Unit,
    cancelCallback: () -> Unit = {}
) : AlertCreator(
    EjectStorageAlertModel(
        context,
        deviceName,
        confirmCallback,
        cancelCallback
    )
)
