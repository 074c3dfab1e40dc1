/*
 * Closed set of PIN validity rules; each subclass carries one value, with a start timestamp in
 * seconds and spans in minutes, as the property names state.
 */
package com.lansalor.app.devices.security.hub

sealed class PinValidity {
    class StartTime(val startTimestampSeconds: Long) : PinValidity()
    class Duration(val durationMinutes: Long) : PinValidity()
    class RepeatPeriod(val repeatPeriodMinutes: Long) : PinValidity()
    class RepeatCount(val repeatCount: Long) : PinValidity()
    class Days(val days: List<DayOfWeek>) : PinValidity()
}
