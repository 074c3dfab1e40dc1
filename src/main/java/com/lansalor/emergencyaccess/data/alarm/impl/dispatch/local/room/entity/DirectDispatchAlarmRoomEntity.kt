/*
 * One cached emergency-response alarm per row, holding the domain fields plus the userId under
 * which it was stored.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState

@Entity
data class DirectDispatchAlarmRoomEntity(
    @PrimaryKey
    val id: String,
    val state: AlarmState,
    val lastUpdateTimestamp: Long,
    val type: EmergencyResponseType,
    val locationId: String,
    val ownerId: String,
    val userId: String,
    val initiatorId: String,
)
