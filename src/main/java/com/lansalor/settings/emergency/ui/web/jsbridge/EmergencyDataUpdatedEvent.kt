package com.lansalor.settings.emergency.ui.web.jsbridge

/**
 * Events signalling that the phone number or the members/pets list has been updated.
 */
enum class EmergencyDataUpdatedEvent {
    /**
     * Adding a value needs a matching string branch in the JS bridge converter.
     */
    MEMBERS_REMOVED, PETS_REMOVED, PHONE_CHANGED
}
