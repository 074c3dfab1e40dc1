/*
 * Maps a sensor status to an icon resource id, a status text, and a temperature threshold state.
 * The icon and text mappings branch on the status kind and, for most kinds, on whether the trigger
 * state is Triggered. Kinds without a branch get a fallback and log a message. toTempState stands
 * apart, comparing a reading with a Temp module's low and high limits.
 */
package com.lansalor.app.widget.sensors

import android.content.Context
import com.lansalor.app.R
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.states.TriggerState
import com.lansalor.devices.widget.card.small.status.ElementalWidgetState
import com.lansalor.devices.widget.sensors.SensorStatus
import com.lansalor.logger.ArloLog

object SensorStatusHelper {

    /**
     * Door, window, garage and water pick between two icons by trigger state, while motion uses
     * one icon either way.
     */
    fun getDrawableForSensorStatus(state: SensorStatus) = when (state) {
        is SensorStatus.Door -> {
            if (state.triggerState == TriggerState.Triggered) R.drawable.ic_sensor_widget_open_door
            else R.drawable.ic_sensor_widget_closed_door
        }
        is SensorStatus.Window -> {
            if (state.triggerState == TriggerState.Triggered) R.drawable.maple_window_sensor_opened_icon
            else R.drawable.maple_window_sensor_closed_icon
        }
        is SensorStatus.Garage -> {
            if (state.triggerState == TriggerState.Triggered) R.drawable.maple_garage_sensor_opened_icon
            else R.drawable.maple_garage_sensor_closed_icon
        }
        is SensorStatus.Motion -> R.drawable.ic_sensor_widget_motion
        is SensorStatus.Water -> {
            if (state.triggerState == TriggerState.Triggered) R.drawable.ic_sensor_widget_water
            else R.drawable.ic_sensor_widget_no_water
        }
        is SensorStatus.Alarm -> throw NotImplementedError("UI for alarm sensors not implemented yet")
        else ->
            R.drawable.ic_sensor_device_card_error.also {
                ArloLog.w(getTAG(), "Sensor currently in error state, UI suppressed.")
            }
    }

    /**
     * Door, window and garage share one pair of strings. Motion takes its triggered text from the
     * app's resources but its other text from the common resources.
     */
    fun getTextForSensorStatus(state: SensorStatus, context: Context) = when (state) {
        is SensorStatus.Door -> {
            if (state.triggerState == TriggerState.Triggered) context.resources.getString(com.lansalor.commonresources.R.string.ae15497d58f30cc4d7bbddc15f176eeeb)
            else context.resources.getString(com.lansalor.commonresources.R.string.a97c0cc64b2b277346f3a97c981d96044)
        }
        is SensorStatus.Window -> {
            if (state.triggerState == TriggerState.Triggered) context.resources.getString(com.lansalor.commonresources.R.string.ae15497d58f30cc4d7bbddc15f176eeeb)
            else context.resources.getString(com.lansalor.commonresources.R.string.a97c0cc64b2b277346f3a97c981d96044)
        }
        is SensorStatus.Garage -> {
            if (state.triggerState == TriggerState.Triggered) context.resources.getString(com.lansalor.commonresources.R.string.ae15497d58f30cc4d7bbddc15f176eeeb)
            else context.resources.getString(com.lansalor.commonresources.R.string.a97c0cc64b2b277346f3a97c981d96044)
        }
        is SensorStatus.Motion -> {
            if (state.triggerState == TriggerState.Triggered) context.resources.getString(R.string.a89eb25f5993bd126d7bc80eb3a8d9a62)
            else context.resources.getString(com.lansalor.commonresources.R.string.a3e1ce203e0d5aefcffeab9ca4c2dc2d7)
        }
        is SensorStatus.Water -> {
            if (state.triggerState == TriggerState.Triggered) context.resources.getString(com.lansalor.commonresources.R.string.a27634ff8002b12e75d98e07ccd005d18)
            else context.resources.getString(com.lansalor.commonresources.R.string.ac4941ded46620664129a0649dadffef3)
        }
        is SensorStatus.Alarm -> throw NotImplementedError("UI for alarm sensors not implemented yet")
        else ->
            "".also {
                ArloLog.w(getTAG(), "Sensor currently in error state, UI suppressed.")
            }
    }

    /**
     * Both limits are strict, so with low 10 and high 30 a reading of 30 gives WithinThresholds,
     * 31 gives AboveHighThreshold and 9 gives BelowLowThreshold. A reading of 0 returns null only
     * when it lies inside the limits: with low 10 it is caught as BelowLowThreshold, and with low
     * -5 it returns null.
     */
    fun toTempState(temperature: Int, temp: SensorModule.Temp): ElementalWidgetState? = when {
        temperature > temp.high -> ElementalWidgetState.AboveHighThreshold
        temperature < temp.low -> ElementalWidgetState.BelowLowThreshold
        temperature == 0 -> null
        else -> ElementalWidgetState.WithinThresholds
    }
}
