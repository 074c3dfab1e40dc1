/*
 * Builds the alert shown when a gateway cannot take another chime. All title, message and button
 * text come from string resources.
 */
package com.lansalor.app.capabilities

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class ChimeLimitExceededAlertCreator(resources: Resources) :
    AlertCreator(ChimeLimitExceededAlertModel(resources)) {
    internal class ChimeLimitExceededAlertModel(resources: Resources) :
        AlertModel() {
        init {
            setTitle(resources.getString(R.string.chime_setup_dialog_cannot_onboard_anymore))
            setMessage(resources.getString(R.string.chime_setup_dialog_text_cannot_onboard_anymore))
            // The alert has no cancel path. Back and outside taps are both disabled, so OK is the
            // only way to close it.
            setCancelable(false)
            setCancelableOnTouchOutside(false)
            // The null argument sets no click handler for OK.
            setPositiveButton(AlertButton(resources.getString(R.string.ok), null))
        }
    }
}
