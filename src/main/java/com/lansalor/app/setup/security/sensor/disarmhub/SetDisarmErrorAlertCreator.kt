/*
 * Builds the alert shown when disarming fails, with the same structure as the confirm alert. The
 * private model sets the title, message and buttons from string resources at construction. The
 * positive button runs the callback, which the presenter sets to setDisarm, so it works as a
 * retry. Cancel has no listener, so the step stays unfinished.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

import android.content.Context
import android.content.DialogInterface
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

internal class SetDisarmErrorAlertCreator(context: Context, confirmCallback: () -> Unit) :
    AlertCreator(SetDisarmErrorAlertModel(context, confirmCallback)) {

    private class SetDisarmErrorAlertModel(context: Context, confirmCallback: () -> Unit) : AlertModel() {

        init {
            setTitle(context.getString(com.lansalor.commonresources.R.string.ad85b8423fa526ee121e800c83e2c20d8))
            setMessage(context.getString(R.string.adfd1e5355111680254e4a8970bdbaecd))
            // If the next attempt also fails, this dialog opens again. The number of retries has
            // no limit.
            setPositiveButton(
                AlertButton(
                    context.getString(com.lansalor.commonresources.R.string.acdb4115908593006cb8c496da062d4d5),
                    DialogInterface.OnClickListener { _, _ -> confirmCallback() })
            )
            setNegativeButton(
                AlertButton(
                    context.getString(R.string.common_cancel), null
                )
            )
        }
    }
}
