/*
 * Supplies direct dispatch alarm state updates as a Flow, one alarm per emission.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote

import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import kotlinx.coroutines.flow.Flow

interface DirectDispatchRemoteUpdatesStore {
    fun getAlarmStateUpdates(): Flow<Alarm.DirectDispatch>
}
