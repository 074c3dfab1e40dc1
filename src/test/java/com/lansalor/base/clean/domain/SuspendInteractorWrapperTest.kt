/*
 * Runs SuspendInteractorWrapper on Dispatchers.Unconfined, so the tests can check results right
 * after invoking the wrapper. A returned value goes to onSuccess, a thrown exception's message
 * goes to onFailure, and a call cancelled while suspended reports to neither.
 */
package com.lansalor.base.clean.domain

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SuspendInteractorWrapperTest {

    private class RecordingCallback : Callback<String> {
        val events = mutableListOf<String>()
        override fun onSuccess(result: String) { events.add("success:$result") }
        override fun onFailure(throwable: Throwable) { events.add("failure:${throwable.message}") }
    }

    @Test
    fun resultAndErrorReachTheCallback() {
        val ok = RecordingCallback()
        SuspendInteractorWrapper(object : SuspendInteractor<String> {
            override suspend fun execute() = "done"
        }, ok, Dispatchers.Unconfined)()

        val failed = RecordingCallback()
        SuspendInteractorWrapper(object : SuspendInteractor<String> {
            override suspend fun execute(): String = throw IllegalStateException("offline")
        }, failed, Dispatchers.Unconfined)()

        assertEquals(listOf("success:done"), ok.events)
        assertEquals(listOf("failure:offline"), failed.events)
    }

    @Test
    fun cancelledWorkCallsNothing() {
        val gate = CompletableDeferred<String>()
        val callback = RecordingCallback()
        val cancellable = SuspendInteractorWrapper(object : SuspendInteractor<String> {
            // execute suspends on the gate, so the work is still pending when cancel runs.
            override suspend fun execute() = gate.await()
        }, callback, Dispatchers.Unconfined)()

        cancellable.cancel()
        // Completing the gate after cancel would deliver "late" if cancellation were ignored; the
        // empty event list shows that no callback ran.
        gate.complete("late")

        assertTrue(callback.events.isEmpty())
    }
}
