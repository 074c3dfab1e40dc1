/*
 * Describes what a sensor card shows as a closed set of sensor kinds, each carrying a TriggerState
 * and, for reading-based kinds, an ElementalWidgetState. Callers can match on the subclass with an
 * exhaustive when.
 */
package com.lansalor.devices.widget.sensors

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.states.TriggerState
import com.lansalor.devices.widget.card.small.status.ElementalWidgetState

sealed class SensorStatus(val triggerState: TriggerState) {
    class Light(val elementalState: ElementalWidgetState, triggerState: TriggerState) : SensorStatus(triggerState)
    class Humidity(val elementalState: ElementalWidgetState, triggerState: TriggerState) : SensorStatus(triggerState)
    class AirQuality(val elementalState: ElementalWidgetState, triggerState: TriggerState) : SensorStatus(triggerState)
    /**
     * temperatureC defaults to 0 when not passed, so a missing reading cannot be told apart from
     * zero degrees.
     */
    class Temperature(val temperatureC: Int = 0, val elementalState: ElementalWidgetState, triggerState: TriggerState) : SensorStatus(triggerState)
    class Alarm(val alarmState: SensorModule.AlarmState, triggerState: TriggerState) : SensorStatus(triggerState)
    class Motion(triggerState: TriggerState) : SensorStatus(triggerState)
    class Brightness(val alsState:Boolean, val elementalState: ElementalWidgetState, triggerState: TriggerState) : SensorStatus(triggerState)

    class Window(triggerState: TriggerState) : SensorStatus(triggerState)
    class Water(triggerState: TriggerState) : SensorStatus(triggerState)
    class Garage(triggerState: TriggerState) : SensorStatus(triggerState)
    class Door(triggerState: TriggerState) : SensorStatus(triggerState)
    /**
     * Error is a shared singleton fixed to TriggerState.Disabled and carries no sensor data.
     */
    object Error : SensorStatus(TriggerState.Disabled)
}
