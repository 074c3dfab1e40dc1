/*
 * Defines a chime offline alert: a title and message from resources, both cancel flags off, and
 * two buttons. Only the positive button runs confirmCallback, and the cancel button has a null
 * action. The model is built inside the constructor call and handed to AlertCreator.
 */
package com.lansalor.app.main.alert

import android.content.Context

import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class ChimeV2OfflineAlertCreator(context: Context, confirmCallback: () -> Unit) :
    AlertCreator(ChimeV2OfflineAlertModel(context, confirmCallback)) {

    class ChimeV2OfflineAlertModel(context: Context, confirmCallback: () -> Unit) : AlertModel() {
        init {
            title =
                context.getString(R.string.camera_state_device_offline_due_to_out_of_coverage_header)
            message = context.getString(R.string.alertOffline)
            isCancelable = false
            isCancelableOnTouchOutside = false
            // This is the only button wired to confirmCallback. The callback is invoked with the
            // click's two arguments ignored.
            positiveButton = AlertButton(context.getString(R.string.system_setup_powered_cam_label_info_camera_telling_me)) { _, _ ->
                confirmCallback()
            }
            negativeButton = AlertButton(context.getString(R.string.cancel), null)
        }
    }
}
