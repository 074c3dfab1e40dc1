/*
 * Turns an optional triggers payload into the list of trigger types it supports by checking each
 * field only for presence. A present field's contents are never inspected, and the default name
 * list is not read here.
 */
package com.lansalor.routines.data.device.capabilities.remote.trigger

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.domain.common.triggers.TriggerType

class AutomationTriggersMapper : BaseMapper<AutomationTriggersDto?, List<TriggerType>> {

    /**
     * buildList returns an empty list when entity is null, so callers get no triggers rather than
     * an error.
     */
    override fun map(entity: AutomationTriggersDto?): List<TriggerType> = buildList {
        entity?.let {
            // A field holding any non-null value, even an empty object or false, counts as a
            // supported trigger.
            if (it.motionStart != null) {
                add(TriggerType.Motion)
            }

            if (it.audioStart != null) {
                add(TriggerType.Audio)
            }

            if (it.accessOpen != null) {
                add(TriggerType.AccessOpen)
            }

            if (it.accessClosed != null) {
                add(TriggerType.AccessClose)
            }

            if (it.waterPresenceOn != null) {
                add(TriggerType.WaterPresence)
            }

            // The output follows the order of these checks, not the DTO's field order: smoke comes
            // before CO here, so a payload with both gives [..., SmokeAlarm, CoAlarm, ...].
            if (it.smokeAlarmOn != null) {
                add(TriggerType.SmokeAlarm)
            }

            if (it.coAlarmOn != null) {
                add(TriggerType.CoAlarm)
            }

            if (it.temperatureHigh != null) {
                add(TriggerType.TemperatureHigh)
            }

            if (it.temperatureLow != null) {
                add(TriggerType.TemperatureLow)
            }

            if (it.temperatureNormal != null) {
                add(TriggerType.TemperatureNormal)
            }

            if (it.lightBright != null) {
                add(TriggerType.LightBright)
            }

            if (it.lightDark != null) {
                add(TriggerType.LightDark)
            }

            if (it.tamperStart != null) {
                add(TriggerType.Tamper)
            }

            if (it.sunrise != null) {
                add(TriggerType.Sunrise)
            }

            if (it.sunset != null) {
                add(TriggerType.Sunset)
            }
        }
    }
}
