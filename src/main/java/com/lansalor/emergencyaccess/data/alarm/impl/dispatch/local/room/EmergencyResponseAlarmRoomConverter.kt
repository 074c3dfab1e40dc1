/*
 * Maps between the cached Room row and the domain EmergencyResponse alarm, copying fields one to
 * one.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room

import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.entity.DirectDispatchAlarmRoomEntity
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

class EmergencyResponseAlarmRoomConverter {

    fun convert(roomAlarm: DirectDispatchAlarmRoomEntity): Alarm.EmergencyResponse {
        return Alarm.EmergencyResponse(
            roomAlarm.id,
            roomAlarm.state,
            roomAlarm.lastUpdateTimestamp,
            roomAlarm.type,
            roomAlarm.locationId,
            roomAlarm.ownerId,
            roomAlarm.initiatorId
        )
    }

    /**
     * The caller supplies userId, which the domain alarm lacks, so rows can later be cleared per
     * user. Arguments are positional, so reordering either class's fields can silently swap
     * same-typed strings such as locationId and ownerId.
     */
    fun convertBack(alarm: Alarm.EmergencyResponse, userId: String): DirectDispatchAlarmRoomEntity {
        return DirectDispatchAlarmRoomEntity(
            alarm.id,
            alarm.state,
            alarm.lastUpdateTimestamp,
            alarm.type,
            alarm.locationId,
            alarm.ownerId,
            userId,
            alarm.initiatorId
        )
    }
}
