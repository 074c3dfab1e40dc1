package com.lansalor.app.settings.emergencyresponse.setup.hybrid

/**
 * Native pages of the emergency response setup, in the order the flow shows them; FINISH ends
 * the flow.
 */
enum class EmergencyResponseSetupPage {
    VIDEO_VERIFICATION_EDUCATION,
    VIDEO_VERIFICATION_SELECT,
    ALL_SET,
    FINISH
}
