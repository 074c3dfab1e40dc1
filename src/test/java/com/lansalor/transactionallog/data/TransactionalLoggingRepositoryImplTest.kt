/*
 * Runs the transactional log repository over a real local store on an in-memory Room database and
 * a fake remote, and checks what each upload sends and what stays stored. The fake remote can
 * fail, signals through sent when a call has reached it, can hold that call until reply completes,
 * and records each successful upload's messages in order. Tests run inside runBlocking on the test
 * thread, which is why the database allows main-thread queries.
 */
package com.lansalor.transactionallog.data

import androidx.room.Room
import com.lansalor.transactionallog.data.local.TransactionalLogEventRoomAdapter
import com.lansalor.transactionallog.data.local.TransactionalLoggingLocalDataStoreImpl
import com.lansalor.transactionallog.data.local.room.TransactionalLogDatabase
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import com.lansalor.transactionallog.domain.entity.TransactionalLogLevel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class TransactionalLoggingRepositoryImplTest {

    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TransactionalLogDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val uploaded = mutableListOf<List<String>>()
    private var serverDown = false
    /**
     * Completed by the first call that gets past the failure check; later completions have no
     * effect.
     */
    private val sent = CompletableDeferred<Unit>()
    private var reply: CompletableDeferred<Unit>? = null
    private val remote = object : TransactionalLoggingRemoteDataStore {
        override suspend fun addEvents(events: List<TransactionalLogEvent>) {
            if (serverDown) throw IOException("no route")
            sent.complete(Unit)
            reply?.await()
            // Recorded only after the reply, so a failed or still-waiting upload adds nothing.
            uploaded.add(events.map { it.message })
        }
    }

    @After
    fun close() {
        database.close()
    }

    @Test
    fun eventsOfOneTransactionAreUploadedAndClearedApartFromTheRest() = runBlocking {
        val repository = repository(maxEvents = 10)
        repository.addEvent(event("tx-1", "start"))
        repository.addEvent(event("tx-2", "other"))
        repository.addEvent(event("tx-1", "end"))

        repository.uploadEventsForTransaction("tx-1")
        repository.uploadAllEvents()
        // The second uploadAllEvents records nothing. So uploaded events are deleted, and the
        // remote is not called with an empty list once the store is empty.
        repository.uploadAllEvents()

        assertEquals(listOf(listOf("start", "end"), listOf("other")), uploaded)
    }

    @Test
    fun fullStoreDropsTheOldestAndAFailedUploadKeepsTheEvents() = runBlocking {
        val repository = repository(maxEvents = 2)
        // With room for two, adding third drops first, the oldest.
        listOf("first", "second", "third").forEach { repository.addEvent(event("tx-1", it)) }

        serverDown = true
        try {
            // The IOException reaches the caller, and both stored events are kept for the next
            // upload.
            repository.uploadAllEvents()
            fail("the upload error reaches the caller")
        } catch (expected: IOException) {
        }
        serverDown = false
        repository.uploadAllEvents()

        assertEquals(listOf(listOf("second", "third")), uploaded)
    }

    @Test
    fun anEventLoggedWhileTheUploadWaitsIsKeptForTheNextUpload() = runBlocking {
        val repository = repository(maxEvents = 10)
        repository.addEvent(event("tx-1", "first"))
        reply = CompletableDeferred()
        // runBlocking uses one thread, so the upload only runs once the test suspends on
        // sent.await(), and it then parks on reply.
        val upload = launch { repository.uploadAllEvents() }
        sent.await()
        val logged = launch { repository.addEvent(event("tx-1", "during")) }
        // Stored at once unless the add waits for the upload.
        withTimeoutOrNull(1_000) { while (database.transLogDao().getEventsCount() < 2) delay(10) }
        reply!!.complete(Unit)
        upload.join()
        logged.join()
        // The first upload sends and clears only what was stored when it read. during, stored
        // while that upload waited, goes out on its own on the next upload.
        repository.uploadAllEvents()

        assertEquals(listOf(listOf("first"), listOf("during")), uploaded)
    }

    private fun repository(maxEvents: Long) = TransactionalLoggingRepositoryImpl(
        TransactionalLoggingLocalDataStoreImpl(database.transLogDao(), TransactionalLogEventRoomAdapter(), maxEvents),
        remote
    )

    private fun event(transactionId: String, message: String) = TransactionalLogEvent(
        tag = "Stream", message = message, time = 1L, logLevel = TransactionalLogLevel.INFO,
        transactionId = transactionId, customerId = null, serialNumber = "SN1", eventType = null
    )
}
