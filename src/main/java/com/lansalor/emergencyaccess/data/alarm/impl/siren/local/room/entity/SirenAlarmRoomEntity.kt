/*
 * Room row holding one siren's alarm state and update time per user; the composite key allows one
 * row per sirenUniqueId and userId.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.entity

import androidx.room.Entity
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState

@Entity(tableName = "siren_alarm", primaryKeys = ["sirenUniqueId", "userId"])
data class SirenAlarmRoomEntity(
    val sirenUniqueId: String,
    val state: AlarmState,
    val lastUpdateTimestamp: Long,
    val userId: String
)
