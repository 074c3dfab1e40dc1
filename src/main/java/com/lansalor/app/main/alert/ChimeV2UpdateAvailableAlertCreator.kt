/*
 * Defines a chime update-available alert with both cancel flags off and a message formatted with
 * the chime name. canUpdateDevice chooses between an update button plus a "don't ask again"
 * button, or a single acknowledgement button. The positive button's text and background colors are
 * taken from theme attributes.
 */
package com.lansalor.app.main.alert

import android.content.Context

import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.ui.utils.getColorFromAttr

class ChimeV2UpdateAvailableAlertCreator(
    context: Context,
    canUpdateDevice: Boolean,
    confirmCallback: () -> Unit
) : AlertCreator(ChimeV2UpdateAvailableAlertModel(context, canUpdateDevice, confirmCallback)) {
    class ChimeV2UpdateAvailableAlertModel(
        context: Context,
        canUpdateDevice: Boolean,
        confirmCallback: () -> Unit
    ) : AlertModel() {
        init {
            title = context.getString(R.string.af2eec37ea38f5af2b4923b794b09cccc)
            // The message resource takes the chime label string as its format argument.
            message = context.getString(
                R.string.ae240e5ede539e66acb2a28da645d1ca1,
                context.getString(R.string.cw_chime)
            )
            isCancelable = false
            isCancelableOnTouchOutside = false
            // confirmCallback is wired only when the device can be updated. Otherwise a single OK
            // button with a null action is shown and no negative button is set.
            if (canUpdateDevice) {
                positiveButton = AlertButton(context.getString(R.string.update)) { _, _ ->
                    confirmCallback()
                }
                negativeButton = AlertButton(context.getString(R.string.dont_ask_again), null)
            } else {
                positiveButton = AlertButton(context.getString(R.string.ok), null)
            }
            // Both colors are resolved from the context's theme attributes and apply in either
            // branch.
            positiveButtonColor = context.getColorFromAttr(R.attr.colorPrimary)
            positiveButtonBackgroundColor = context.getColorFromAttr(R.attr.colorAccent)
        }
    }
}
