/*
 * Parses an emergency-response push message with EmergencyResponse.parse, converts it with toAlarm
 * and checks the fields of the resulting Alarm.EmergencyResponse. alarmId becomes the id,
 * alarmStatus and alarmType become enums, createdTime becomes the update timestamp and
 * alarmCreatedBy becomes initiatorId. locationName is in the message but has no field in the
 * expected alarm.
 */
package com.lansalor.emergencyaccess.data.notification

import com.lansalor.emergencyaccess.data.notification.EmergencyResponse.Companion.toAlarm
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import org.junit.Assert.assertEquals
import org.junit.Test

class EmergencyResponseTest {

    @Test
    fun pushMessageBecomesTheAlarmOfItsLocation() {
        val push = """{"locationId":"loc-1","locationName":"Home","alarmId":"alarm-9","alarmType":"FIRE",
            "alarmStatus":"PSAP_CONTACTED","createdTime":1700000000000,"ownerId":"owner-2","alarmCreatedBy":"user-5"}"""

        assertEquals(
            Alarm.EmergencyResponse(
                id = "alarm-9",
                state = AlarmState.PSAP_CONTACTED,
                lastUpdateTimestamp = 1700000000000,
                type = EmergencyResponseType.FIRE,
                locationId = "loc-1",
                ownerId = "owner-2",
                initiatorId = "user-5"
            ),
            EmergencyResponse.parse(push).toAlarm()
        )
    }
}
