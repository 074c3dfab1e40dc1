/*
 * Opens editing of a location's optional info by asking the navigator to show an
 * OptionalInfoDialog for that id, tagged with the dialog class's TAG.
 */
package com.lansalor.app.settings.emergencyresponse.location.propertyinfo

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.emergencyresponse.location.optionalinfo.OptionalInfoDialog
import com.lansalor.base.utils.extension.any.TAG

class PropertyInfoRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun toLocationEditSettings(locationId: String) {
        navigator.startDialogFragment(
            OptionalInfoDialog.newInstance(locationId),
            OptionalInfoDialog::class.java.TAG
        )
    }
}
