/*
 * Days of the week, Monday first, that a schedule can list.
 */
package com.lansalor.app.devices.security.pin

enum class DayOfWeek {
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday,
    Sunday,
}
