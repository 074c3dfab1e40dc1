/*
 * Opens the phone number edit screen for a location and, when that screen returns a bundle, passes
 * the event stored under "message" to the callback.
 */
package com.lansalor.app.settings.directdispatch.location.phone

import android.os.Bundle

import androidx.core.util.Consumer

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.directdispatch.setup.DirectDispatchSetUpActivity

class SettingsDirectDispatchPhoneNumberRouter(navigator: Navigator) : SettingsRouter(navigator) {

    fun toPhoneNumberSettings(locationId: String, callback: Consumer<EmergencyDataUpdatedEvent>?) {
        navigator.startActivityForResult(DirectDispatchSetUpActivity.getPhoneNumberEditIntent(
                navigator.context, locationId)) { bundle: Bundle ->
            (bundle.getSerializable("message") as? EmergencyDataUpdatedEvent)?.let { message ->
                callback?.accept(message)
            }
        }
    }
}
