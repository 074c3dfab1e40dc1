/*
 * Names three kinds of emergency data change: members removed, pets removed and phone changed.
 */
package com.lansalor.app.settings.directdispatch.location

enum class EmergencyDataUpdatedEvent {
    MEMBERS_REMOVED,
    PETS_REMOVED,
    PHONE_CHANGED
}
