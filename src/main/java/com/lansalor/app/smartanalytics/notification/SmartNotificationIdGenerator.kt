/*
 * Hands out notification ids from a bounded pool and keeps a map from each issued id to its
 * collapse id, writing that map to the data store after each issue, removal or reset. nextId picks
 * an id in one of three ways, then saveNotificationId moves it to the tail of usedIds and records
 * its collapse id. Because of that, usedIds stays ordered from least to most recently issued. init
 * must run before use to reload the saved ids and collapse ids into both collections.
 */
package com.lansalor.app.smartanalytics.notification

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.string.fromSafeString
import com.lansalor.ui.extensions.string.toSafeString
import java.util.AbstractCollection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque

class SmartNotificationIdGenerator(
    startPool: Int,
    endPool: Int,
    private val dataStore: SmartNotificationIdDataStore
) : PoolBasedNotificationIdGenerator(startPool, endPool), CollapsingNotificationIdGenerator {

    // Invariant: each key should have a corresponding notification id in [usedIds]
    private val collapseIds = ConcurrentHashMap<Int, String>()
    override var usedIds: AbstractCollection<Int> = ConcurrentLinkedDeque()

    fun init() {
        dataStore.arloSmartNotificationsIds.let { saved ->
            usedIds.addAll(saved.keys)
            // Entries with a null collapse id are kept in safe-string form, since ConcurrentHashMap
            // cannot hold null values.
            collapseIds.putAll(saved.mapValues { (_, value) -> value.toSafeString() })
        }
    }

    /**
     * Passes a null collapse id, so this overload never returns a COALESCED result and only yields
     * FREE or OCCUPIED ids.
     */
    override fun nextId(): Int = nextId(null).notificationId

    override fun nextId(collapseId: String?): CollapsingNotificationIdGenerator.Result {
        // An id already tied to the same collapse id takes priority, so repeated notifications for
        // one collapse id share a single id.
        val idForCollapseId = getNotificationIdForCollapseId(collapseId)
        val result = when {
            idForCollapseId != null -> {
                idForCollapseId.also {
                    ArloLog.d(TAG, "Generating for collapseId($collapseId): $it")
                }.let { notificationId ->
                    CollapsingNotificationIdGenerator.Result(
                        notificationId, CollapsingNotificationIdGenerator.Status.COALESCED
                    )
                }
            }
            // While fewer ids are in use than the pool holds, a new id is issued and marked FREE.
            usedIds.count() < poolSize -> {
                generateNewNotificationId().also {
                    ArloLog.d(TAG, "Generating new: $it")
                }.let { notificationId ->
                    CollapsingNotificationIdGenerator.Result(
                        notificationId, CollapsingNotificationIdGenerator.Status.FREE
                    )
                }
            }
            else -> {
                // Pool exhausted: reuse the oldest notification id
                ArloLog.d(TAG, "Generating replace: ${usedIds.first()}")
                // With a pool of 3 and usedIds [5, 6, 7], this returns 5 as OCCUPIED, and saving
                // then reorders usedIds to [6, 7, 5].
                usedIds.first().let { firstNotificationId ->
                    CollapsingNotificationIdGenerator.Result(
                        firstNotificationId, CollapsingNotificationIdGenerator.Status.OCCUPIED
                    )
                }
            }
        }

        // Runs for every branch, including a coalesced id, so the returned id always becomes the
        // most recent one.
        saveNotificationId(result.notificationId, collapseId)
        return result
    }

    /**
     * Scans all stored entries linearly and returns the first id in map iteration order whose
     * stored value equals the collapse id. A null collapse id returns null without scanning.
     */
    private fun getNotificationIdForCollapseId(collapseId: String?): Int? {
        return collapseId?.let {
            collapseIds.asSequence().filter { (_, value) ->
                value == it
            }.map { (key, _) ->
                key
            }.firstOrNull()
        }
    }

    override fun onNotificationRemoved(id: Int) {
        usedIds.remove(id)
        // Dropping the collapse entry together with the id keeps the invariant stated on
        // collapseIds.
        collapseIds.remove(id)
        storeUsedIds()
    }

    override fun reset() {
        usedIds.clear()
        collapseIds.clear()
        storeUsedIds()
    }

    private fun saveNotificationId(notificationId: Int, collapseId: String?) {
        // Removing before adding moves an id that is already present to the tail of the deque
        // instead of listing it twice.
        usedIds.remove(notificationId)
        usedIds.add(notificationId)
        collapseIds[notificationId] = collapseId.toSafeString()
        storeUsedIds()
    }

    private fun storeUsedIds() {
        dataStore?.let {
            it.arloSmartNotificationsIds = transformCollapseIdsToNullableMap()
        }
    }

    /**
     * Turns the stored safe strings back with fromSafeString to build the map that is persisted.
     */
    private fun transformCollapseIdsToNullableMap() = collapseIds.asSequence().associate { (key, value) ->
        key to value.fromSafeString()
    }

    private fun <V, T> Map<V, T?>.filterValuesNotNull(): Map<V, T> =
        asSequence().filter { it.value != null }.map { it.key to it.value!! }.toMap()
}
