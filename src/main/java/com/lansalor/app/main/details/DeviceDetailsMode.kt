package com.lansalor.app.main.details

/**
 * A mode which affects on the overall hierarhy of camera details.
 */
enum class DeviceDetailsMode {
    /**
     * Always locks the mode against changes; see DeviceDetailsModesState.
     */
    EMERGENCY_RESPONSE,
    FEED,
    CVR
}
