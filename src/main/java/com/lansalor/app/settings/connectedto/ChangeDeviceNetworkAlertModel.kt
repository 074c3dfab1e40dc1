/*
 * Builds a confirmation alert from string resources whose OK button runs the given callback.
 */
package com.lansalor.app.settings.connectedto

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel

class ChangeDeviceNetworkAlertModel(
    resources: Resources,
    positiveCallback: () -> Unit
) : AlertModel() {

    init {
        title = resources.getString(R.string.system_setup_bridge_label_wifi_network_change)

        message = resources.getString(R.string.aaffebd1698b951776bfb8e7a3ea8d91d)

        positiveButton = AlertButton(resources.getString(R.string.button_ok)) { _, _ ->
            positiveCallback.invoke()
        }
        // The negative button is set with neither a label nor an action.
        negativeButton = AlertButton(null, null)
    }

}
