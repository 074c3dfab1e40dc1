/*
 * Turns a data-changed event name received over the JS bridge into the matching
 * EmergencyDataUpdatedEvent value.
 */
package com.lansalor.app.settings.emergencyresponse.setup.jsbridge

import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent

class JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter {
    /**
     * Matching is exact and case-sensitive; any other string, including an empty one, throws
     * IllegalStateException.
     */
    fun convert(jsBridgeEvent: String): EmergencyDataUpdatedEvent =
            when (jsBridgeEvent) {
                "petsRemoved" -> EmergencyDataUpdatedEvent.PETS_REMOVED
                "phoneChanged" -> EmergencyDataUpdatedEvent.PHONE_CHANGED
                "membersRemoved" -> EmergencyDataUpdatedEvent.MEMBERS_REMOVED
                else -> throw IllegalStateException("Unsupported event: '$jsBridgeEvent'")
            }
}
