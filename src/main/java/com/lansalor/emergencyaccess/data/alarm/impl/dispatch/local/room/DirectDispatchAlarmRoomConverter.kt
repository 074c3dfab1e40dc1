package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room

import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.entity.DirectDispatchAlarmRoomEntity
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

/**
 * Maps between the Room entity and the domain alarm; the entity carries a userId that the domain
 * model lacks.
 */
class DirectDispatchAlarmRoomConverter {
    fun convert(roomAlarm: DirectDispatchAlarmRoomEntity) =
        Alarm.DirectDispatch(
            id = roomAlarm.id,
            state = roomAlarm.state,
            lastUpdateTimestamp = roomAlarm.lastUpdateTimestamp,
            type = roomAlarm.type,
            locationId = roomAlarm.locationId,
            ownerId = roomAlarm.ownerId,
        )

    /**
     * userId is supplied by the caller because Alarm.DirectDispatch has no user field; convert
     * drops it again, so a round trip loses nothing else.
     */
    fun convertBack(
        alarm: Alarm.DirectDispatch,
        userId: String,
    ) = DirectDispatchAlarmRoomEntity(
        id = alarm.id,
        state = alarm.state,
        lastUpdateTimestamp = alarm.lastUpdateTimestamp,
        type = alarm.type,
        locationId = alarm.locationId,
        ownerId = alarm.ownerId,
        userId = userId,
    )
}
