/*
 * Turns emergency response alarm callbacks into a coroutine flow. On construction it observes the
 * account: a non-null account adds the listener to the notifications manager, and a null one
 * removes it. Each callback launches a coroutine that emits the alarm into a shared flow, and
 * getAlarmStateUpdates hands that same flow to callers.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch.updates

import com.lansalor.app.account.Account
import com.lansalor.app.alarm.EmergencyResponseNotificationsManager
import com.lansalor.app.communication.device.messenger.impl.EmergencyResponseAlarmsListener
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote.EmergencyResponseRemoteUpdatesStore
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EmergencyResponseRemoteUpdatesStoreImpl : EmergencyResponseRemoteUpdatesStore {

    private val updatesCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Built with no replay and no buffer, so an alarm emitted while nothing collects is dropped.
     * Otherwise emit suspends until each active collector has taken it.
     */
    private val updatesFlow = MutableSharedFlow<Alarm.EmergencyResponse>()

    private val listener = object : EmergencyResponseAlarmsListener {
        override fun onAlarmChanged(alarm: Alarm.EmergencyResponse) {
            // Launching keeps the callback from blocking on slow collectors. Each alarm gets its
            // own coroutine on a multi-threaded dispatcher, so emission order can differ from
            // callback order.
            updatesCoroutineScope.launch {
                updatesFlow.emit(alarm)
            }
        }
    }

    init {
        Account.addObserver { account ->
            if (account != null) {
                EmergencyResponseNotificationsManager.addEmergencyResponseListener(listener)
            } else {
                EmergencyResponseNotificationsManager.removeEmergencyResponseListener(listener)
            }
        }
    }

    override fun getAlarmStateUpdates(): Flow<Alarm.EmergencyResponse> = updatesFlow
}
