/*
 * Hands one direct dispatch alarm to the repository's cache update. Unlike activation,
 * deactivation and refresh, it catches no exception, so any repository failure reaches the caller
 * unwrapped.
 */
package com.lansalor.emergencyaccess.domain.alarm.dispatch

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

internal class UpdateDirectDispatchCachedStateInteractor(
    private val repository: EmergencyAlarmStateRepository,
    private val alarm: Alarm.DirectDispatch
) : SuspendInteractor<Unit> {
    override suspend fun execute() {
        repository.updateDirectDispatchInCache(
            alarm = alarm
        )
    }
}
