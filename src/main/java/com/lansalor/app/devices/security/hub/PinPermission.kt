/*
 * Actions a security PIN can be granted; SecurityPin holds a list of them.
 */
package com.lansalor.app.devices.security.hub

enum class PinPermission {
    Arm, Disarm, CancelAlarm, Duress
}
