/*
 * Kinds of security PIN: primary, secondary, or a duress code.
 */
package com.lansalor.app.devices.security.pin

enum class PinType {
    Primary,
    Secondary,
    Duress,
}
