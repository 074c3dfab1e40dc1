/*
 * Marks device data as absent, loaded from cache, or freshly fetched.
 */
package com.lansalor.devices

public enum class DevicesDataPresenceState {
    NONE,
    FROM_CACHE,
    FETCHED
}
