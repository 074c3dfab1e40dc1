/*
 * Turns siren state notifications from devices into a flow of siren on/off updates. The listener
 * is registered with DeviceNotificationManager while an account is signed in and removed when it
 * signs out. For each ready siren module it first calls every registered processor synchronously
 * on the notifying thread. It then launches an IO coroutine that emits a Siren to updatesFlow,
 * which getAlarmStateUpdates returns.
 */
package com.lansalor.app.alarm.impl.alarm.siren

import com.lansalor.app.account.Account
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.siren.SirenModule
import com.lansalor.devices.siren.SirenState
import com.lansalor.emergencyaccess.data.alarm.impl.siren.SirenAlarmUpdatesDataStore
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SirenAlarmUpdatesStoreImpl: SirenAlarmUpdatesDataStore {

    private val updatesCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * No replay and no buffer, so emit suspends until each current collector takes the value, and
     * a collector that subscribes later never sees earlier states.
     */
    internal val updatesFlow = MutableSharedFlow<SirenAlarmUpdatesDataStore.Siren>()

    override fun getAlarmStateUpdates(): Flow<SirenAlarmUpdatesDataStore.Siren> {
        return updatesFlow
    }

    interface SirenStateChangeProcessor {
        fun onSirenStateChange(sirenModule: SirenModule, state: SirenState?)
    }

    fun addSirenStateChangeProcessor(processor: SirenStateChangeProcessor) {
        stateChangeProcessors.add(processor)
    }

    /**
     * Copy-on-write lets processors be added while the listener iterates, because forEach walks a
     * snapshot.
     */
    private val stateChangeProcessors by lazy {
        CopyOnWriteArrayList<SirenStateChangeProcessor>()
    }

    private val listener = INotificationListener { notification ->
        if (notification.type != IBSNotification.NotificationType.sirenStateChange) return@INotificationListener

        val deviceModule = notification.deviceModule
        if (deviceModule is SirenModule) {
            // A module that is not ready reaches neither the processors nor the flow.
            if (deviceModule.isReady) {
                stateChangeProcessors.forEach {
                    it.onSirenStateChange(deviceModule, deviceModule.sirenState)
                }

                // Each update gets its own coroutine on the IO pool, so two quick updates may be
                // emitted out of order, and isOn is read when the coroutine runs.
                updatesCoroutineScope.launch {
                    updatesFlow.emit(SirenAlarmUpdatesDataStore.Siren(deviceModule.uniqueId!!, deviceModule.isOn))
                }
            }
        }
    }

    init {
        // Listen for device notifications only while an account is signed in
        Account.addObserver { account ->
            if (account != null) {
                DeviceNotificationManager.addNotificationListener(listener)
            } else {
                DeviceNotificationManager.removeNotificationListener(listener)
            }
        }
    }

}
