/*
 * Keeps transactional log events in Realm, capped at a maximum entry count by deleting the oldest
 * entries by time before each insert. Single events go into an unlimited channel that one
 * coroutine drains on the Realm dispatcher, so they are written one transaction at a time in the
 * order they were sent. Batches, reads and clearing run directly on that dispatcher. Each
 * operation opens its own Realm from the provider and closes it afterwards.
 */
package com.lansalor.transactionallog.data.local

import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject
import com.lansalor.transactionallog.data.local.utils.await
import com.lansalor.transactionallog.data.local.utils.awaitTransaction
import com.lansalor.transactionallog.domain.datastore.TransactionalLogReadWriteDataStore
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import io.realm.Realm
import io.realm.kotlin.delete
import io.realm.kotlin.where
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

class TransactionalLogCacheDataStore(
    private val realmProvider: () -> Realm,
    private val realmCoroutineDispatcher: CoroutineDispatcher,
    private val maxLogEntryCount: Long = DEFAULT_MAX_LOG_ENTRY_COUNT
) : TransactionalLogReadWriteDataStore {

    private val adapter = TransactionalLogEventRealmAdapter()
    /**
     * Unlimited capacity means send never suspends for lack of room, so callers are not held up by
     * the consumer's writes.
     */
    private var eventsChannel: Channel<TransactionalLogEvent> = Channel(Channel.UNLIMITED)

    init {
        //Write queued events one at a time on the realm dispatcher
        CoroutineScope(realmCoroutineDispatcher).launch {
            eventsChannel.consumeEach {
                writeToDataStore(it)
            }
        }
    }

    /**
     * Returns once the event is queued, not once it is stored, so a getEvents call right after
     * this may not see the event yet.
     */
    override suspend fun addEvent(event: TransactionalLogEvent) {
        withContext(realmCoroutineDispatcher) {
            eventsChannel.send(event)
        }
    }

    /**
     * The whole batch is trimmed for and inserted in one transaction, bypassing the channel, so it
     * is not ordered relative to queued single events.
     */
    override suspend fun addEvents(events: List<TransactionalLogEvent>) {
        withContext(realmCoroutineDispatcher) {
            realmProvider().let {
                it.awaitTransaction { realm ->
                    removeOldItemsIfNeeded(realm, events.size)
                    realm.copyToRealm(events.map { adapter.convert(it) })
                }
                it.close()
            }
        }
    }

    /**
     * The finally block closes the Realm even if the query or a conversion throws.
     */
    override suspend fun getEvents(): List<TransactionalLogEvent> {
        return withContext(realmCoroutineDispatcher) {
            val realm = realmProvider()
            try {
                val query = realm.where<TransLogEventRealmObject>()
                query.await().map { adapter.convert(it) }
            } finally {
                realm.close()
            }
        }
    }

    /**
     * Events still waiting in the channel are not removed and are stored when the consumer reaches
     * them.
     */
    override suspend fun removeAll() {
        withContext(realmCoroutineDispatcher) {
            realmProvider().let {
                it.awaitTransaction { realm ->
                    realm.delete<TransLogEventRealmObject>()
                }
                it.close()
            }
        }
    }

    private suspend fun writeToDataStore(event: TransactionalLogEvent) {
        realmProvider().let<Realm, Unit> {
            it.awaitTransaction { realm ->
                removeOldItemsIfNeeded(realm, 1)
                realm.copyToRealm(adapter.convert(event))
            }
            it.close()
        }
    }

    /**
     * Runs inside the caller's transaction, so the trim and the insert commit together. Example:
     * with the default cap of 10,000 and 10,000 stored rows, adding 1 gives a total of 10,001, so
     * the single oldest row by time is deleted.
     */
    private fun removeOldItemsIfNeeded(realm: Realm, numOfItemsIntendedToBeAdded: Int) {
        val totalCount = realm.where<TransLogEventRealmObject>().count() + numOfItemsIntendedToBeAdded
        if (totalCount > maxLogEntryCount) {
            // The sort is ascending by time, so limit selects the oldest rows for deletion.
            realm.where<TransLogEventRealmObject>().sort("time")
                .limit(totalCount - maxLogEntryCount)
                .findAll().deleteAllFromRealm()
        }
    }

    companion object {
        private const val DEFAULT_MAX_LOG_ENTRY_COUNT: Long = 10_000
    }
}
