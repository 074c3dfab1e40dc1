/*
 * Builds the weak-signal alert from a model filled at construction: a title from resources, an OK
 * button that runs the caller's callback, and a cancel button. The caller receives no result; it
 * only learns of OK through the callback.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import android.content.Context
import android.content.DialogInterface
import com.lansalor.app.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

/**
 * Warns that the chosen network's signal is weak. OK goes on with it; cancel stays on the list.
 */
internal class WeakNetworkAlertCreator(context: Context, onOKClick: () -> Unit) :
    AlertCreator(WeakNetworkAlertModel(context, onOKClick)) {

    private class WeakNetworkAlertModel(context: Context, onOKClick: () -> Unit) : AlertModel() {

        init {
            setTitle(context.getString(R.string.cw_weak))
            // The listener ignores the dialog and button index, so OK only runs onOKClick.
            setPositiveButton(
                AlertButton(
                    context.getString(R.string.ok),
                    DialogInterface.OnClickListener { _, _ -> onOKClick() })
            )
            // Cancel has no listener, so no caller code runs when it is chosen.
            setNegativeButton(AlertButton(context.getString(R.string.common_cancel), null))
        }
    }
}
