/*
 * Sealed set of sensor widget states. Every variant carries a TriggerState. Each variant adds the
 * data its widget needs, such as an alarm state, a temperature, or an ElementalWidgetState.
 * Callers can use an exhaustive when to pick the display.
 */
package com.lansalor.app.widget.sensors

import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.states.TriggerState
import com.lansalor.app.widget.card.small.status.ElementalWidgetState

sealed class SensorStatus(val triggerState: TriggerState) {

    class Door(triggerState: TriggerState) : SensorStatus(triggerState)
    class Window(triggerState: TriggerState) : SensorStatus(triggerState)
    class Garage(triggerState: TriggerState) : SensorStatus(triggerState)
    class Motion(triggerState: TriggerState) : SensorStatus(triggerState)
    class Water(triggerState: TriggerState) : SensorStatus(triggerState)
    /**
     * temperatureC defaults to 0 when no reading is passed.
     */
    class Temperature(val temperatureC: Int = 0, val elementalState: ElementalWidgetState, triggerState: TriggerState) :
        SensorStatus(triggerState)

    /**
     * Single shared instance whose trigger state is always Disabled.
     */
    object Error : SensorStatus(TriggerState.Disabled)

    class Alarm(val alarmState: SensorModule.AlarmState, triggerState: TriggerState) :
        SensorStatus(triggerState)

    class Light(val elementalState: ElementalWidgetState, triggerState: TriggerState) :
        SensorStatus(triggerState)

    class Brightness(
        val alsState: Boolean,
        val elementalState: ElementalWidgetState,
        triggerState: TriggerState,
    ) : SensorStatus(triggerState)

    class Humidity(val elementalState: ElementalWidgetState, triggerState: TriggerState) :
        SensorStatus(triggerState)

    class AirQuality(val elementalState: ElementalWidgetState, triggerState: TriggerState) :
        SensorStatus(triggerState)
}
