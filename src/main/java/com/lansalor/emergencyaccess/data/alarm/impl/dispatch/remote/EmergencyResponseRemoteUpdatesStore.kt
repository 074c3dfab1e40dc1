/*
 * Stream of emergency-response alarm state changes from the remote side, one alarm per emission.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote

import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import kotlinx.coroutines.flow.Flow

interface EmergencyResponseRemoteUpdatesStore {
    fun getAlarmStateUpdates() : Flow<Alarm.EmergencyResponse>
}
