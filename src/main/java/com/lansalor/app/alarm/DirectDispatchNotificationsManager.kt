/*
 * Keeps one process-wide set of direct dispatch alarm listeners and passes each alarm update to
 * all of them. The copy-on-write set lets listeners be added or removed while notify iterates.
 * Adding an equal listener twice keeps only one entry.
 */
package com.lansalor.app.alarm

import com.lansalor.app.communication.device.messenger.impl.DirectDispatchAlarmsListener
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import java.util.concurrent.CopyOnWriteArraySet

object DirectDispatchNotificationsManager {

    private val directDispatchListeners = CopyOnWriteArraySet<DirectDispatchAlarmsListener>()

    @JvmStatic
    fun addDirectDispatchListener(listener: DirectDispatchAlarmsListener) {
        directDispatchListeners.add(listener)
    }

    @JvmStatic
    fun removeDirectDispatchListener(listener: DirectDispatchAlarmsListener) {
        directDispatchListeners.remove(listener)
    }

    @JvmStatic
    fun notify(update: Alarm.DirectDispatch) {
        directDispatchListeners.forEach { it.onAlarmChanged(update) }
    }
}
