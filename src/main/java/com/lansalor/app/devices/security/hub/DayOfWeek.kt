/*
 * Seven weekdays with Monday first (ordinal 0), used by PinValidity.Days.
 */
package com.lansalor.app.devices.security.hub

enum class DayOfWeek {
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday
}
