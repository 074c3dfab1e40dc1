/*
 * Keeps a process-wide set of listeners and forwards each emergency-response alarm update to every
 * registered listener.
 */
package com.lansalor.app.alarm

import com.lansalor.app.communication.device.messenger.impl.EmergencyResponseAlarmsListener
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

import java.util.concurrent.CopyOnWriteArraySet

object EmergencyResponseNotificationsManager {
    /**
     * A copy-on-write set ignores duplicate registrations. forEach walks a snapshot, so listeners
     * may add or remove themselves during notify without a ConcurrentModificationException.
     */
    private var emergencyResponseListeners: MutableSet<EmergencyResponseAlarmsListener> =
        CopyOnWriteArraySet<EmergencyResponseAlarmsListener>()

    @JvmStatic
    fun addEmergencyResponseListener(listener: EmergencyResponseAlarmsListener) {
        emergencyResponseListeners.add(listener)
    }

    @JvmStatic
    fun removeEmergencyResponseListener(listener: EmergencyResponseAlarmsListener) {
        emergencyResponseListeners.remove(listener)
    }


    @JvmStatic
    fun notify(update: Alarm.EmergencyResponse) {
        emergencyResponseListeners.forEach { it.onAlarmChanged(update) }
    }
}
