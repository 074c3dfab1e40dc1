/*
 * Holds a remote automation-triggers payload in which each nullable field marks a supported
 * trigger, plus a list of default trigger names.
 */
package com.lansalor.routines.data.device.capabilities.remote.trigger

/**
 * The fields typed Any? carry no fixed shape, and AutomationTriggersMapper reads only whether each
 * one is null.
 */
data class AutomationTriggersDto(
    val motionStart: Any?,
    val audioStart: Any?,
    val accessOpen: Any?,
    val accessClosed: Any?,
    val waterPresenceOn: Any?,
    val coAlarmOn: Any?,
    val smokeAlarmOn: Any?,
    val temperatureHigh: Any?,
    val temperatureLow: Any?,
    val temperatureNormal: Any?,
    val lightBright: Any?,
    val lightDark: Any?,
    val tamperStart: Any?,
    val sunrise: Any?,
    val sunset: Any?,
    val default: List<String>
)
