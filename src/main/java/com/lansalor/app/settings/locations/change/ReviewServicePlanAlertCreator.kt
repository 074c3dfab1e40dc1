package com.lansalor.app.settings.locations.change

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

/**
 * Shown after a device moved to a location whose service plan has to be reviewed. onClick runs
 * only from the positive button; the negative button just dismisses.
 */
class ReviewServicePlanAlertCreator(context: Context, onClick: () -> Unit) :
    AlertCreator(ReviewServicePlanAlertModel(context, onClick)) {

    class ReviewServicePlanAlertModel(context: Context, onClick: () -> Unit) : AlertModel() {

        init {
            title = context.getString(R.string.review_service_plan_title)
            message = context.getString(R.string.review_service_plan_message)
            positiveButton = AlertButton(context.getString(R.string.service_plan_upgrade_action)) { _, _ -> onClick() }
            negativeButton = AlertButton(context.getString(R.string.activity_cancel), null)
            setCancelable(false)
            isCancelableOnTouchOutside = false
        }
    }
}
