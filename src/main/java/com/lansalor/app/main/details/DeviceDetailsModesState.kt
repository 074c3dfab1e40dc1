package com.lansalor.app.main.details

data class DeviceDetailsModesState(
    private val canBeChanged: Boolean,
    val defaultMode: DeviceDetailsMode
) {
    /**
     * Computed once, for example (true, EMERGENCY_RESPONSE) gives false and (true, FEED) gives
     * true.
     */
    val isModeCanBeChanged: Boolean = when (defaultMode) {
        // when EMERGENCY_RESPONSE it's always unavailable to change mode
        DeviceDetailsMode.EMERGENCY_RESPONSE -> false
        // otherwise just follow canBeChanged property
        DeviceDetailsMode.FEED, DeviceDetailsMode.CVR -> canBeChanged
    }
}
