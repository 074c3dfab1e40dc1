/*
 * Opens the phone number edit activity for a location and hands any update event from its result
 * to the caller's callback.
 */
package com.lansalor.app.settings.emergencyresponse.location.phone

import androidx.core.util.Consumer
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.emergencyresponse.setup.EmergencyResponseSetUpActivity
import com.lansalor.app.utils.FeatureAvailability

class SettingsEmergencyResponsePhoneNumberRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun toPhoneNumberSettings(
        locationId: String,
        callback: Consumer<EmergencyDataUpdatedEvent>?
    ) {
        // Only acts when the native setup flag is false, and otherwise returns without navigating.
        if (!FeatureAvailability.isNativeEmergencyResponseSetupEnabled) {
            val intent = EmergencyResponseSetUpActivity.getPhoneNumberEditIntent(navigator.context, locationId)
            navigator.startActivityForResult(intent) { result ->
                val changeEvent = result.getSerializable("message") as? EmergencyDataUpdatedEvent
                if (changeEvent != null && callback != null) {
                    callback.accept(changeEvent)
                }
            }
        }
    }
}
