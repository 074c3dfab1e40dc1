package com.lansalor.devices.communication.modules.network.properties

/**
 * Operation Status of LTE
 */
enum class RadioMode {
    /**
     * There are only two states, with no unknown or in-between value.
     */
    Enable,
    Disable,
}
