/*
 * Builds the alert shown when joining a network fails, with the network SSID formatted into its
 * title. The positive button runs confirmCallback and the negative button runs cancelCallback, so
 * the caller learns which one the user picked.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel

class ChimeV2NetworkConnectionFailedAlertModel(
    resources: Resources,
    ssid: String,
    confirmCallback: () -> Unit,
    cancelCallback: () -> Unit,
) : AlertModel() {
    init {
        title = resources.getString(R.string.ab3e91d3be4909f033862e672d325b1e1, ssid)
        message = resources.getString(R.string.a9a9b03a5f82c029902942d573a7413f6)
        // With both cancel flags false, the user is expected to pick one of the two buttons rather
        // than dismiss the alert.
        isCancelable = false
        isCancelableOnTouchOutside = false
        positiveButton = AlertButton(
            resources.getString(R.string.system_setup_cam_activity_button_search_again),
            { _, _ -> confirmCallback() }
        )
        negativeButton = AlertButton(
            resources.getString(R.string.abcc7e6a2e633ad17961432b8a582d475),
            { _, _ -> cancelCallback() }
        )
    }
}
