/*
 * Builds the alert shown when a security hub is moved. The nested model fills in the title,
 * message and a single OK button from string resources, and AlertCreator receives that model.
 */
package com.lansalor.app.settings.locations.change

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class MoveSecurityHubAlertCreator(context: Context) :
    AlertCreator(MoveSecurityHubAlertModel(context)) {

    class MoveSecurityHubAlertModel(context: Context) : AlertModel() {

        init {
            title = context.getString(R.string.a47e2f2afc646269cad3644cb19f512d0)
            message = context.getString(R.string.a1c95b4dc4ce4ba99f893cdbf4c728855)
            // Both ways of cancelling are turned off, which leaves the OK button as the way to
            // dismiss the alert.
            setCancelable(false)
            isCancelableOnTouchOutside = false
            positiveButton = AlertButton(context.getString(R.string.activity_ok_btn), null)
        }
    }
}
