/*
 * Maps direct dispatch alarms between the Room entity and the domain model, in both directions.
 * The type is carried across by constant name, so DirectDispatchType and EmergencyResponseType
 * must share names; valueOf throws IllegalArgumentException for a name the target enum lacks.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room

import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.entity.DirectDispatchAlarmRoomEntity
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

class DirectDispatchAlarmRoomConverter {
    fun convert(roomAlarm: DirectDispatchAlarmRoomEntity) =
        Alarm.DirectDispatch(
            id = roomAlarm.id,
            state = roomAlarm.state,
            lastUpdateTimestamp = roomAlarm.lastUpdateTimestamp,
            type = DirectDispatchType.valueOf(roomAlarm.type.name),
            locationId = roomAlarm.locationId,
            ownerId = roomAlarm.ownerId,
        )

    /**
     * The domain alarm has no user id, so the caller supplies one. convert reads neither userId
     * nor initiatorId, so a round trip drops both columns.
     */
    fun convertBack(
        alarm: Alarm.DirectDispatch,
        userId: String,
    ) = DirectDispatchAlarmRoomEntity(
        id = alarm.id,
        state = alarm.state,
        lastUpdateTimestamp = alarm.lastUpdateTimestamp,
        type = EmergencyResponseType.valueOf(alarm.type.name),
        locationId = alarm.locationId,
        ownerId = alarm.ownerId,
        userId = userId,
        // A direct dispatch records no initiator; its owner is stored in that column.
        initiatorId = alarm.ownerId,
    )
}
