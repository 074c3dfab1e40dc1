/*
 * Maps the string event names sent over the JS bridge onto EmergencyDataUpdatedEvent values.
 */
package com.lansalor.app.settings.directdispatch.setup.jsbridge

import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent

class JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter {

  fun convert(jsBridgeEvent: String): EmergencyDataUpdatedEvent {
    // Matching is exact and case-sensitive, and any other name makes error() throw
    // IllegalStateException.
    return when (jsBridgeEvent) {
      "petsRemoved" -> EmergencyDataUpdatedEvent.PETS_REMOVED
      "phoneChanged" -> EmergencyDataUpdatedEvent.PHONE_CHANGED
      "membersRemoved" -> EmergencyDataUpdatedEvent.MEMBERS_REMOVED
      else -> error("Unsupported event: '$jsBridgeEvent'")
    }
  }
}
