/*
 * Holds one rule object as fifteen nullable trigger fields, one per named event, so any subset may
 * carry a value while the rest stay null.
 */
package com.lansalor.routines.data.rules.remote.dto

import com.lansalor.routines.data.rules.remote.dto.trigger.AudioTriggerDto
import com.lansalor.routines.data.rules.remote.dto.trigger.MotionTriggerDto
import com.lansalor.routines.data.rules.remote.dto.trigger.TriggerDto

data class RuleObjectDto(
    val motionStart: MotionTriggerDto?,
    val audioStart: AudioTriggerDto?,
    val accessOpen: TriggerDto?,
    val accessClose: TriggerDto?,
    val temperatureHigh: TriggerDto?,
    val temperatureLow: TriggerDto?,
    val temperatureNormal: TriggerDto?,
    val lightBright: TriggerDto?,
    val lightDark: TriggerDto?,
    val waterPresenceOn: TriggerDto?,
    val smokeAlarmOn: TriggerDto?,
    val coAlarmOn: TriggerDto?,
    val tamperStart: TriggerDto?,
    val sunrise: TriggerDto?,
    val sunset: TriggerDto?,
)
