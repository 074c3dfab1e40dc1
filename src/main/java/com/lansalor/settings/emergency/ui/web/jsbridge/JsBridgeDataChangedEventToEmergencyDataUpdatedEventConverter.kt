/*
 * Maps the event name strings sent from the web page's JS bridge onto EmergencyDataUpdatedEvent
 * values, and fails on any name it does not know.
 */
package com.lansalor.settings.emergency.ui.web.jsbridge

/**
 * Convert data from JS format to EmergencyDataUpdatedEvent
 */
class JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter {

    fun convert(jsBridgeEvent: String): EmergencyDataUpdatedEvent {
        when (jsBridgeEvent) {
            "membersRemoved" -> {
                return EmergencyDataUpdatedEvent.MEMBERS_REMOVED
            }
            "petsRemoved" -> {
                return EmergencyDataUpdatedEvent.PETS_REMOVED
            }
            "phoneChanged" -> {
                return EmergencyDataUpdatedEvent.PHONE_CHANGED
            }
            else -> {
                // Matching is exact and case-sensitive, so "MembersRemoved" also ends up here.
                throw IllegalStateException("Unsupported event: '${jsBridgeEvent}'")
            }
        }
    }
}
