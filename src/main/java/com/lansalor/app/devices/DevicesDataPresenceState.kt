package com.lansalor.app.devices

/**
 * The states are ordered from least to most current data.
 */
enum class DevicesDataPresenceState {
    /**
     * No data in device model
     * No cache data in local storage
     * No fetched data from server
     */
    NONE,

    /** The device model is loaded from local storage, which cannot be up to date */
    FROM_CACHE,

    /** The device model is fetched from server, which is live and up to date */
    FETCHED
}
