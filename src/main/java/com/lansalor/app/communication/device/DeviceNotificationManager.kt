/*
 * Fans device notifications out to registered listeners on one background thread. Listeners
 * receive notifications in the order notify was called, and never on the caller's thread.
 */
package com.lansalor.app.communication.device

import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object DeviceNotificationManager {
    /**
     * The copy-on-write set lets listeners be added or removed while a delivery loop is iterating,
     * without ConcurrentModificationException; a listener added twice is stored once.
     */
    private val listeners: MutableSet<INotificationListener> = CopyOnWriteArraySet()
    private val executor: Executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun addNotificationListener(listener: INotificationListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeNotificationListener(listener: INotificationListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun isNotificationListenerAdded(listener: INotificationListener) = listeners.contains(listener)

    @JvmStatic
    fun notify(notification: IBSNotification) {
        executor.execute {
            listeners.forEach { it.onNotification(notification) }
        }
    }
}
