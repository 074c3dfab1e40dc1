/*
 * Lists the seven weekdays, Monday first, that a Schedule's days can name.
 */
package com.lansalor.devices.security.pin

enum class DayOfWeek { Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday }
