/*
 * Builds the confirm alert shown when the hub is armed. The private model sets the title, message
 * and both buttons from string resources in its init block. The creator passes that model to its
 * superclass constructor. Only the positive button runs the callback, which the presenter wires to
 * setDisarm.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

import android.content.Context
import android.content.DialogInterface
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

internal class SetDisarmAlertCreator(context: Context, confirmCallback: () -> Unit) :
    AlertCreator(SetDisarmAlertModel(context, confirmCallback)) {

    private class SetDisarmAlertModel(context: Context, confirmCallback: () -> Unit) : AlertModel() {

        init {
            setTitle(context.getString(com.lansalor.commonresources.R.string.a9fdd3c0a7adec34f1ec8c54f83ff9111))
            setMessage(context.getString(com.lansalor.commonresources.R.string.a5cacd8ce69e690a213208e8804e54d92))
            setPositiveButton(
                AlertButton(
                    context.getString(com.lansalor.commonresources.R.string.aa1e94aa878ea6d45da733d309582f486),
                    DialogInterface.OnClickListener { _, _ -> confirmCallback() })
            )
            // Cancel gets no listener, so dismissing with it calls nothing back into the presenter
            // and the step stays where it was.
            setNegativeButton(
                AlertButton(
                    context.getString(R.string.common_cancel),
                    null)
            )
        }
    }
}
