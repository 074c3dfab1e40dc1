/*
 * Maps siren alarms between the domain Alarm.Siren and the Room row SirenAlarmRoomEntity, copying
 * id, state and timestamp field by field.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room

import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.entity.SirenAlarmRoomEntity
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

class SirenAlarmRoomConverter {
    /**
     * The row's userId is dropped, so rows of different users with the same sirenUniqueId give
     * alarms with the same id.
     */
    fun convert(roomAlarm: SirenAlarmRoomEntity): Alarm.Siren = Alarm.Siren(
        id = roomAlarm.sirenUniqueId,
        state = roomAlarm.state,
        lastUpdateTimestamp = roomAlarm.lastUpdateTimestamp,
    )

    /**
     * The domain alarm carries no user, so the caller supplies userId, which is half of the row's
     * primary key.
     */
    fun convertBack(alarm: Alarm.Siren, userId: String): SirenAlarmRoomEntity = SirenAlarmRoomEntity(
        sirenUniqueId = alarm.id,
        state = alarm.state,
        lastUpdateTimestamp = alarm.lastUpdateTimestamp,
        userId = userId
    )
}
