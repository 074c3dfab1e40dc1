package com.lansalor.emergencyaccess.domain.model

/**
 * State of the emergency response entry, produced by EmergencyResponseStateFactory.createState.
 */
enum class EmergencyResponseState {
    AVAILABLE,
    PURCHASE_REQUIRED,
    SERVICE_LOCATION_SET_UP_REQUIRED,
    SETUP_NOT_FINISHED,
    PHONE_NUMBER_SET_UP_REQUIRED,
    HIDDEN
}
