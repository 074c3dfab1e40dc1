/*
 * Turns the presenter's navigation requests into screen changes. The location info and phone
 * number destinations start as fragments through the navigator, with the locationId packed as
 * arguments by each fragment's createArguments. Setup instead opens DirectDispatchSetUpActivity
 * from the context.
 */
package com.lansalor.app.settings.directdispatch.location

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.directdispatch.location.edit.SettingsDirectDispatchLocationEditFragment
import com.lansalor.app.settings.directdispatch.location.phone.SettingsDirectDispatchPhoneNumberFragment
import com.lansalor.app.settings.directdispatch.setup.DirectDispatchSetUpActivity
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

class SettingsDirectDispatchLocationRouter(navigator: Navigator) : SettingsRouter(navigator) {

    fun toLocationInfoSettings(locationId: String) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                args = SettingsDirectDispatchLocationEditFragment.createArguments(locationId),
                klass = SettingsDirectDispatchLocationEditFragment::class.java,
            )
        )
    }

    fun toPhoneNumberSettings(locationId: String) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                args = SettingsDirectDispatchPhoneNumberFragment.createArguments(locationId),
                klass = SettingsDirectDispatchPhoneNumberFragment::class.java,
            )
        )
    }

    fun toLocationSetup(location: EmergencyLocation) {
        // An owned location starts the plain setup, while any other location starts the
        // shared-user flow, which also needs the location's id.
        if (location.isOwned) {
            DirectDispatchSetUpActivity.startSetup(context)
        } else {
            DirectDispatchSetUpActivity.startSetupForSharedUser(context, location.id)
        }
    }
}
