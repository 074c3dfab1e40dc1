/*
 * Actions a security PIN can hold, with None as an explicit entry.
 */
package com.lansalor.app.devices.security.pin

enum class PinPermission {
    Arm,
    Disarm,
    Perimeter,
    Duress,
    Accept,
    Cancel,
    None,
}
