/*
 * Stores transactional log events in Realm, converting between domain events and Realm objects
 * through one shared adapter. Each operation switches to the injected dispatcher before touching
 * the Realm instance, and writes run inside awaitTransaction.
 */
package com.lansalor.transactionallog.data.local

import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject
import com.lansalor.transactionallog.data.local.utils.await
import com.lansalor.transactionallog.data.local.utils.awaitTransaction
import com.lansalor.transactionallog.domain.datastore.TransLogReadWriteDataStore
import com.lansalor.transactionallog.domain.entity.TransLogEvent

import io.realm.Realm

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * A Realm instance may only be used on the thread that opened it, so realmCoroutineDispatcher must
 * run on that thread.
 */
class TransLogCacheDataStore internal constructor(
    private val realm: Realm,
    private val realmCoroutineDispatcher: CoroutineDispatcher
) : TransLogReadWriteDataStore {
    private val adapter = TransLogEventRealmAdapter()

    override suspend fun addEvent(event: TransLogEvent) {
        withContext(realmCoroutineDispatcher) {
            realm.awaitTransaction { realm ->
                adapter.convert(event).let { realmModel ->
                    realm.copyToRealm(realmModel)
                }
            }
        }
    }

    /**
     * All events are converted first and then copied within a single transaction rather than one
     * transaction per event.
     */
    override suspend fun addEvents(events: List<TransLogEvent>) {
        withContext(realmCoroutineDispatcher) {
            realm.awaitTransaction { realm ->
                events.map { event -> adapter.convert(event) }.let { realmModelList ->
                    realm.copyToRealm(realmModelList)
                }
            }
        }
    }

    override suspend fun getEvents(): List<TransLogEvent> {
        return withContext(realmCoroutineDispatcher) {
            // Queries every stored event with no filter or sort, then converts each Realm object
            // back to a domain event.
            realm.where(TransLogEventRealmObject::class.java)
                .await()
                .map { event -> adapter.convert(event) }
        }
    }

    override suspend fun removeAll() {
        withContext(realmCoroutineDispatcher) {
            // Deletes every TransLogEventRealmObject inside one transaction.
            realm.awaitTransaction { realm ->
                realm.delete(TransLogEventRealmObject::class.java)
            }
        }
    }
}
