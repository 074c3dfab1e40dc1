/*
 * Builds an alert that asks the user to confirm removing a named smart device and hands the
 * prepared model to AlertCreator. The model is filled in the init block of an anonymous subclass,
 * so the title, the message with deviceName, and the button labels are resolved once, when the
 * creator is constructed.
 */
package com.lansalor.app.geo.view

import android.content.Context
import android.content.DialogInterface
import com.lansalor.app.R.string
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class GeoSmartDeviceRemovalAlertCreator(
    context: Context,
    deviceName: String,
    confirmCallback: () -> Unit,
    rejectCallback: () -> Unit,
) :
    AlertCreator(object : AlertModel() {

        init {
            setTitle(context.getString(string.remove_device))

            setMessage(context.getString(string.geo_smart_device_remove_message, deviceName))

            // With both cancel paths turned off, the dialog has to be closed with one of its two
            // buttons.
            isCancelable = false
            isCancelableOnTouchOutside = false

            // The listener's dialog and button arguments are ignored; pressing the button only
            // invokes the callback.
            setPositiveButton(AlertButton(
                context.getString(string.remove)
            ) { _: DialogInterface, _: Int -> confirmCallback() })

            setNegativeButton(AlertButton(
                context.getString(string.cancel)
            ) { _: DialogInterface, _: Int -> rejectCallback() })
        }
    })
