/*
 * Defines the sealed set of schedule change events, each carrying the Revision that
 * AutomationUpdateEvent requires. One variant replaces the whole schedule list, while the other
 * three add, change or remove a single schedule.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId

sealed class SchedulesUpdateEvent : AutomationUpdateEvent {

    /**
     * Carries the full list rather than one schedule, unlike the three events below.
     */
    data class AllSchedulesUpdated(
        override val revision: Revision,
        val schedules: List<Schedule>,
    ) : SchedulesUpdateEvent()

    data class ScheduleCreated(
        override val revision: Revision,
        val schedule: Schedule,
    ) : SchedulesUpdateEvent()

    data class ScheduleUpdated(
        override val revision: Revision,
        val schedule: Schedule,
    ) : SchedulesUpdateEvent()

    data class ScheduleDeleted(
        override val revision: Revision,
        val scheduleId: ScheduleId,
    ) : SchedulesUpdateEvent()
}
