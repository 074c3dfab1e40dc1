package com.lansalor.app.main.emergency.overlay.options

import com.lansalor.ui.presentation.fragment.EmergencyMenuView

/**
 * Emergency menu shown over an active emergency; it closes with a [Result] that tells the overlay
 * what was done.
 */
interface OtherEmergencyOptionsView : EmergencyMenuView {

    fun finish(result: Result)

    /**
     * Put in the result bundle as a Serializable, so the constants must keep their names.
     */
    enum class Result {
        NONE,
        SIREN_DEACTIVATED,
        EMERGENCY_RESPONSE_ACTIVATED
    }
}
