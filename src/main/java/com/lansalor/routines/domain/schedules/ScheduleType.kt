/*
 * Describes when a schedule fires: at sunrise, at sunset, or on a list of weekdays at a time held
 * as an Int. The whole hierarchy is Serializable, so the two objects need their readResolve hooks,
 * and Weekly serializes its enum days by name.
 */
package com.lansalor.routines.domain.schedules

import java.io.Serializable

sealed class ScheduleType : Serializable {

    object Sunrise : ScheduleType() {
        // Keeps the singleton after deserialization
        private fun readResolve(): Any = Sunrise
    }

    object Sunset : ScheduleType() {
        // Keeps the singleton after deserialization
        private fun readResolve(): Any = Sunset
    }

    data class Weekly(
        val days: List<DayOfWeek>,
        val timeOfTheDay: Int,
    ) : ScheduleType() {

        enum class DayOfWeek {
            Monday,
            Tuesday,
            Wednesday,
            Thursday,
            Friday,
            Saturday,
            Sunday,
        }
    }
}
