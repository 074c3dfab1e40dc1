/*
 * Builds a non-repeating PIN Validity from an optional start and end date, or null when either
 * date is absent.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.settings.securitypin.utils.toScheduleDate
import com.lansalor.devices.security.pin.ScheduleType
import com.lansalor.devices.security.pin.Validity
import java.util.Calendar

class SimpleScheduleInteractor(
    private var startDate: Calendar? = null,
    private val endDate: Calendar? = null
) {

    operator fun invoke() : Validity? {

        // Both dates are required; with only one set the result is null, not a half-open range.
        if (startDate !=null && endDate !=null) {
            // The None type with an empty schedule list means validity is bounded by the two dates
            // alone.
            return Validity(
                scheduleType = ScheduleType.None,
                startDate = toScheduleDate(startDate),
                endDate = toScheduleDate(endDate),
                schedule = listOf())
        }
        return null
    }

}
