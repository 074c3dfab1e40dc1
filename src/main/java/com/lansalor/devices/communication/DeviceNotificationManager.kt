package com.lansalor.devices.communication

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * DeviceNotificationManager
 * Class responsible to notify the incoming notifications to all the listeners
 */
object DeviceNotificationManager {
    /**
     * A copy-on-write set lets listeners be added or removed while a delivery is iterating, since
     * each delivery walks a snapshot. Adding an equal listener twice keeps one.
     */
    private val listeners = CopyOnWriteArraySet<INotificationListener>()
    /**
     * One worker thread runs deliveries one at a time in call order, so a slow listener delays
     * every later notification.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    /**
     * Adds a new notification listener
     * @param listener to be added
     */
    @JvmStatic
    fun addNotificationListener(listener: INotificationListener) {
        listeners.add(listener)
    }

    /**
     * Removes a notification listener
     * @param listener to be removed
     */
    @JvmStatic
    fun removeNotificationListener(listener: INotificationListener) {
        listeners.remove(listener)
    }

    /**
     * Checks if a listener has been added
     * @param listener to verify if has been added
     * @return true if the listener is already added
     */
    @JvmStatic
    fun isNotificationListenerAdded(listener: INotificationListener): Boolean {
        return listeners.contains(listener)
    }

    /**
     * Notifies all the listeners of a new notification, respecting the order of notifications.
     * @param notification the notification to be delivered
     */
    @JvmStatic
    fun notify(notification: IBSNotification) {
        // Returns at once; listeners run later on the worker thread.
        executor.execute { listeners.forEach { it.onNotification(notification) } }
    }
}
