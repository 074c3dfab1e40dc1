/*
 * Supplies a fixed alert model to AlertCreator: its title and message are read from string
 * resources once, in the model's init block. No buttons or cancel flags are set here, so those
 * keep whatever AlertModel defaults to.
 */
package com.lansalor.app.settings.locations.details.alert

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class DialNotSupportedAlertCreator(
    resources: Resources
) : AlertCreator(
    DialNotSupportedAlertModel(
        resources = resources
    )
) {

    class DialNotSupportedAlertModel(
        resources: Resources
    ) : AlertModel() {

        init {
            title = resources.getString(R.string.settings_nsp_caf_dialog_title_device_not_support)
            message = resources.getString(R.string.settings_nsp_caf_dialog_text_need_access_carrier)
        }
    }
}
