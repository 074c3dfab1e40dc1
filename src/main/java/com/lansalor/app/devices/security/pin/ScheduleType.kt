/*
 * How a PIN validity is scheduled: none, weekly, or custom.
 */
package com.lansalor.app.devices.security.pin

enum class ScheduleType {
    None,
    Weekly,
    Custom,
}
