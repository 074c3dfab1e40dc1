/*
 * Fetches engagement features, the current service plan level and offers together on the IO
 * dispatcher, then reports a single combined outcome. Calling start cancels any earlier run,
 * launches a new one and stores its Job. When the run completes, it calls callback or
 * errorCallback on an IO thread and clears the stored Job.
 */
package com.lansalor.app.setupnew.flow.servicelevel

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.app.service.ServicePlanModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class SetupServiceLevelInitializer {

    private val initializationScope = CoroutineScope(Dispatchers.IO)
    private var serviceLevelJob: Job? = null

    fun start(
        callback: () -> Unit,
        errorCallback: () -> Unit
    ) = runBlocking {
        // Cancelling first means a replaced run stops at awaitAll, so only the newest run can
        // invoke the callbacks.
        cancel()
        serviceLevelJob = startInitialization { success ->
            if (success) {
                callback()
            } else {
                errorCallback()
            }
            serviceLevelJob = null
        }
    }

    fun cancel() {
        serviceLevelJob?.cancelChildren()
        serviceLevelJob?.cancel()
        serviceLevelJob = null
    }

    // Runs all three requests in parallel and reports whether every one of them succeeded.
    private fun startInitialization(callback: (Boolean) -> Unit): Job = initializationScope.launch {
        // Results are combined regardless of order; for example [true, false, true] yields false,
        // so errorCallback runs.
        listOf(
            async { loadEngagements() },
            async { loadServiceLevel() },
            async { loadOffers() }
        ).awaitAll().also { callback(it.allTrue()) }
    }

    /**
     * Suspends until the HTTP listener fires, then resumes with its result flag; the response code
     * and message are ignored.
     */
    private suspend fun loadEngagements() = suspendCoroutine<Boolean> { continuation ->
        HttpApi.getInstance().getArloSmartFeatures(object : IAsyncResponseProcessor {
            override fun onHttpFinished(result: Boolean, responseCode: Int, extraMessage: String?) {
                continuation.resume(result)
            }
        })
    }

    private suspend fun loadServiceLevel() = suspendCoroutine<Boolean> { continuation ->
        HttpApi.getInstance().getCurrentServicePlanLevel(object : IAsyncResponseProcessor {
            override fun onHttpFinished(result: Boolean, responseCode: Int, extraMessage: String?) {
                continuation.resume(result)
            }
        })
    }

    /**
     * Any delivered plan list, even an empty one, counts as success; only the failure callback
     * yields false.
     */
    private suspend fun loadOffers() = suspendCoroutine<Boolean> { continuation ->
        HttpApi.getInstance().getOffers(object : HttpApi.OnOffersRequestFinishedListener {
            override fun onOffersRequestFailed(message: String) {
                continuation.resume(false)
            }

            override fun onOffersRequestFinished(servicePlans: MutableList<ServicePlanModel>) {
                continuation.resume(true)
            }
        })
    }

    /**
     * An empty collection yields true, but here it always holds exactly three results.
     */
    private fun Collection<Boolean>.allTrue() = all { it }
}
