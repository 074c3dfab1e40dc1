/*
 * Exposes direct-dispatch alarm changes, pushed by DirectDispatchNotificationsManager, as a Flow.
 * The listener is registered while the account observer reports a non-null account and removed
 * when it reports null. Each callback starts a coroutine that emits into a shared flow, which
 * collectors get through getAlarmStateUpdates.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch.updates

import com.lansalor.app.account.Account
import com.lansalor.app.alarm.DirectDispatchNotificationsManager
import com.lansalor.app.communication.device.messenger.impl.DirectDispatchAlarmsListener
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote.DirectDispatchRemoteUpdatesStore
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

@Suppress("EXPERIMENTAL_API_USAGE")
internal class DirectDispatchRemoteUpdatesStoreImpl : DirectDispatchRemoteUpdatesStore {

    /**
     * Limited to a parallelism of one, so at most one emission coroutine runs at any moment, even
     * though the IO pool is shared.
     */
    private val updatesCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

    /**
     * Has no replay and no buffer, so emit suspends until every current collector takes the value.
     * Alarms emitted while nobody collects are dropped, and late collectors never see them.
     */
    private val updatesFlow: MutableSharedFlow<Alarm.DirectDispatch> = MutableSharedFlow()


    private val listener = object : DirectDispatchAlarmsListener {
        override fun onAlarmChanged(alarm: Alarm.DirectDispatch) {
            // onAlarmChanged is not a suspending function, so emitting has to go through a
            // launched coroutine on the single-lane scope.
            updatesCoroutineScope.launch {
                updatesFlow.emit(alarm)
            }
        }
    }

    init {
        // Listen for direct dispatch updates only while an account is present
        Account.addObserver {
            // The same listener instance is added and removed, so removal matches the earlier
            // registration.
            if (it != null) {
                DirectDispatchNotificationsManager.addDirectDispatchListener(listener)
            } else {
                DirectDispatchNotificationsManager.removeDirectDispatchListener(listener)
            }
        }
    }

    override fun getAlarmStateUpdates(): Flow<Alarm.DirectDispatch> {
        // Returns the mutable flow through the read-only Flow type, so callers can collect but
        // cannot emit.
        return updatesFlow
    }

}
