/*
 * Names the fast-forward entry points. Rules in this package pass one to FastForwardRule to
 * declare which one they handle.
 */
package com.lansalor.app.setupnew.flow.rules

enum class FastForward {
    MEP_UNLOCK,
    ATNT_ONBOARDING,
    CHIME_ONBOARDING,
    CHANGE_NETWORK,
    MANAGE_PAIRED_DOORBELLS,
    CAMERA_ONBOARDING,
    TRADITIONAL_CHIME_ONBOARDING,
    CHANGE_APN,
    DOORBELL_ONBOARDING,
    BRIDGE_NETWORK_CHANGE,
    VIDEO_DOORBELL_TOUR,
    ARLO_SMART_CODE_ENTER
}
