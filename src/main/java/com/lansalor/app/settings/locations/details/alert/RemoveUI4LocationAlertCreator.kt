package com.lansalor.app.settings.locations.details.alert

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.ui.utils.AttrUtil

/**
 * Asks the user to confirm removing a location; the listener runs only from the positive button.
 */
class RemoveUI4LocationAlertCreator(
    context: Context,
    confirmListener: OnRemoveLocationAlertConfirmListener
) : AlertCreator(
    RemoveUI4LocationAlertModel(context, confirmListener)
) {

    fun interface OnRemoveLocationAlertConfirmListener {
        fun onRemoveLocationConfirmed()
    }

    class RemoveUI4LocationAlertModel(
        context: Context,
        confirmListener: OnRemoveLocationAlertConfirmListener
    ) : AlertModel() {

        init {
            title = context.getString(R.string.common_delete_alert_title)

            positiveButton = AlertButton(
                context.getString(R.string.smart_home_settings_locations_button_remove_location)
            ) { _, _ -> confirmListener.onRemoveLocationConfirmed() }
            positiveButtonColor = AttrUtil.getColorFromAttr(context, R.attr.uiColorError)

            negativeButton = AlertButton(context.getString(R.string.button_cancel), null)

            // As with leaving a location, the user has to press a button.
            isCancelable = false
            isCancelableOnTouchOutside = false
        }
    }
}
