/*
 * Builds the alert shown when joining a hub's soft-AP network fails. The title names the SSID, and
 * the two buttons forward to the caller's retry and cancel callbacks.
 */
package com.lansalor.app.setup.security.hub

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel

class SecurityHubNetworkConnectionFailedAlertModel(
    resources: Resources,
    ssid: String,
    confirmCallback: () -> Unit,
    cancelCallback: () -> Unit
) : AlertModel() {

    init {
        // The SSID fills the format argument of the title string.
        title = resources.getString(
            R.string.ModalAlertPopForceUpdateCantJoinSoftapTitle,
            ssid
        )
        message = resources.getString(
            R.string.maple_hub_onboarding_soft_ap_connection_failed_message
        )

        // With both cancel flags off, the buttons are the intended way out. Each button ignores
        // its two lambda arguments and calls one callback.
        isCancelable = false
        isCancelableOnTouchOutside = false
        positiveButton = AlertButton(
            resources.getString(R.string.system_setup_cam_activity_button_search_again)
        ) { _, _ ->
            confirmCallback()
        }

        negativeButton = AlertButton(
            resources.getString(R.string.ButtonCancel)
        ) { _, _ ->
            cancelCallback()
        }
    }
}
