/*
 * Keeps the set of ids a pool-based generator has issued in a concurrent deque and reports a copy
 * of that set to an optional callback after each change. Stored ids are only loaded when init() is
 * called explicitly.
 */
package com.lansalor.app.smartanalytics.notification

import java.util.AbstractCollection
import java.util.concurrent.ConcurrentLinkedDeque

class SimpleNotificationIdGenerator(
    startPool: Int, endPool: Int, private val storedUsedIds: Set<Int>? = null,
    private val doUpdateIdsInStore: ((Set<Int>) -> Unit)? = null
) : PoolBasedNotificationIdGenerator(startPool, endPool) {
    /**
     * Insertion order is kept, and saveNotificationId moves a reissued id to the tail, so the
     * deque lists ids by last issue.
     */
    override var usedIds: AbstractCollection<Int> = ConcurrentLinkedDeque()

    fun init() {
        if (storedUsedIds != null)
            usedIds.addAll(storedUsedIds)
    }

    override fun nextId(): Int {
        return generateNewNotificationId().also {
            saveNotificationId(it)
        }
    }

    override fun onNotificationRemoved(id: Int) {
        usedIds.remove(id)
        // The callback receives a new set built by toSet(), not the live deque.
        doUpdateIdsInStore?.invoke(usedIds.toSet())
    }

    private fun saveNotificationId(notificationId: Int) {
        // Removing first keeps one copy of the id and moves it to the end.
        usedIds.remove(notificationId)
        usedIds.add(notificationId)
        doUpdateIdsInStore?.invoke(usedIds.toSet())
    }

    override fun reset() {
        usedIds.clear()
        doUpdateIdsInStore?.invoke(usedIds.toSet())
    }
}
