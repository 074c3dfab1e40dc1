/*
 * Builds an AlertCreator around a format-storage alert model; callers need only confirmCallback,
 * since cancel defaults to a no-op.
 */
package com.lansalor.app.settings.device.basestation.storage.status.alert

import android.content.Context
import com.lansalor.devices.utils.alert.AlertCreator

class FormatStorageAlertCreator(
    context: Context,
    confirmCallback: () -> Unit,
    cancelCallback: () -> Unit = {}
) : AlertCreator(
        FormatStorageAlertModel(
            context,
            confirmCallback,
            cancelCallback
        )
    )
