/*
 * Builds a confirmation alert whose model fills its title, message, two buttons and cancel flags
 * from the given context at construction. Only the positive button calls the caller's
 * confirmCallback.
 */
package com.lansalor.app.settings.locations.details.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.ui.utils.AttrUtil

class LeaveLocationAlertCreator(
    context: Context,
    confirmCallback: () -> Unit
) : AlertCreator(
    LeaveLocationAlertModel(context, confirmCallback)
) {

    class LeaveLocationAlertModel(
        context: Context,
        confirmCallback: () -> Unit
    ) : AlertModel() {

        init {
            title = context.getString(R.string.a03aa32534f100b3b88f7f6e1654e4afb)
            message = context.getString(R.string.a2fd9f7d120d37cbfc9ebb91f0e1177b1)

            // The two click arguments are ignored and confirmCallback runs without arguments. The
            // button colour comes from the theme's uiColorError attribute, resolved against this
            // context.
            positiveButton = AlertButton(context.getString(R.string.location_action_leave)) { _, _ -> confirmCallback() }
            positiveButtonColor = AttrUtil.getColorFromAttr(context, R.attr.uiColorError)

            // No click handler is passed, so choosing cancel never reaches confirmCallback.
            negativeButton = AlertButton(context.getString(R.string.button_cancel), null)

            // Both cancel flags are cleared together, leaving the two buttons as the model's only
            // configured responses.
            isCancelable = false
            isCancelableOnTouchOutside = false
        }
    }
}
