/*
 * Builds an alert for the given devices and hands its model to the AlertCreator base. The title
 * joins the device names with commas, the message is fixed, both cancel flags are false, and only
 * an OK button with no action is set.
 */
package com.lansalor.app.modes.select

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class DisarmBabyCameraAlertCreator(resources: Resources, deviceNames: List<String>) :
    AlertCreator(DisarmBabyCameraAlertModel(resources, deviceNames)) {

    private class DisarmBabyCameraAlertModel(resources: Resources, deviceNames: List<String>) : AlertModel() {
        init {
            // For example, names A and B are formatted into the title as "A, B", and an empty list
            // gives an empty string.
            setTitle(resources.getString(R.string.disarm_baby_camera_title, deviceNames.joinToString()))
            setMessage(resources.getString(R.string.disarm_baby_camera_message))
            setCancelable(false)
            setCancelableOnTouchOutside(false)
            setPositiveButton(
                AlertButton(resources.getString(R.string.OKAY), null))
        }
    }
}
