package com.lansalor.app.setup.flow.servicelevel

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.offers.domain.RefreshOffersInteractor
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.service.offer.OfferPlanModel
import com.lansalor.app.serviceplan.domain.RefreshServicePlansInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking

class SetupServiceLevelInitializer {

    /**
     * Every run launched from here uses the IO dispatcher, and the scope itself is never
     * cancelled, so later start calls can reuse it.
     */
    private val initializationScope = CoroutineScope(Dispatchers.IO)

    /**
     * Holds the run in progress, or null. It is cleared by cancel or after the run's callback
     * fires.
     */
    private var serviceLevelJob: Job? = null

    /**
     * Any earlier run is cancelled before a new one starts, so only one outcome reaches the
     * callbacks at a time. runBlocking waits only for cancel and launch, not for the network work.
     * Both callbacks run on the main thread.
     */
    fun start(callback: () -> Unit, errorCallback: () -> Unit) {
        runBlocking {
            cancel()
            serviceLevelJob = startInitialization { success ->
                if (success) callback() else errorCallback()
                serviceLevelJob = null
            }
        }
    }

    fun cancel() {
        // If a run is cancelled while waiting in awaitAll, the resulting CancellationException
        // skips withContext, so neither callback fires for that run.
        serviceLevelJob?.cancelChildren()
        serviceLevelJob?.cancel()
        serviceLevelJob = null
    }

    private fun startInitialization(callback: (Boolean) -> Unit): Job =
        initializationScope.launch {
            // All three requests run at the same time. The second and third pick their path from
            // the same locations flag, so plans and offers always use the same source.
            val initializationJobs = listOf(
                async { loadEngagements() },
                async {
                    if (!UserLocationsStateUtils.isLocationsEnabled()) {
                        loadServiceLevel()
                    } else refreshServicePlans()
                },
                async {
                    if (!UserLocationsStateUtils.isLocationsEnabled()) loadOffers() else refreshOffers()
                },
            )
            // Overall success needs every result to be true. For example, [true, false, true]
            // gives false and the error callback runs.
            val status = initializationJobs.awaitAll().allTrue()
            withContext(Dispatchers.Main) { callback(status) }
        }

    /**
     * suspendCoroutine turns the callback-based request into a suspend call, returning the success
     * flag the response reports.
     */
    private suspend fun loadEngagements(): Boolean =
        suspendCoroutine { cont ->
            HttpApi.getInstance().getArloSmartFeatures(object : IAsyncResponseProcessor {
                override fun onHttpFinished(success: Boolean, status: Int, s: String?) {
                    ArloLog.w(TAG, "Engagements failed: $s")
                    // A continuation may be resumed only once. If onHttpFinished were called
                    // twice, the second resume would throw IllegalStateException.
                    cont.resume(success)
                }
            })
        }

    private suspend fun loadServiceLevel(): Boolean =
        suspendCoroutine { cont ->
            val arloApi = HttpApi.getInstance()
            arloApi.getCurrentServicePlanLevel(object : IAsyncResponseProcessor {
                override fun onHttpFinished(success: Boolean, status: Int, s: String?) {
                    ArloLog.w(TAG, "Service level failed: $s")
                    cont.resume(success)
                }
            })
        }

    /**
     * Exceptions become false here. An exception thrown inside async would make awaitAll rethrow
     * and end the run without calling either callback.
     */
    private suspend fun refreshServicePlans(): Boolean =
        try {
            RefreshServicePlansInteractor(provideServicePlanRepository())()
            true
        } catch (e: Exception) {
            ArloLog.w(TAG, "Service level failed: $e")
            false
        }

    private suspend fun loadOffers(): Boolean {
        // The reset happens before the request, so it takes effect even if the request fails.
        VuezoneModel.resetAvailablePlans()
        return suspendCoroutine { cont ->
            HttpApi.getInstance().getOffers(object : HttpApi.OnOffersRequestFinishedListener {
                override fun onOffersRequestFailed(error: String?) {
                    ArloLog.w(TAG, "Offers failed: $error")
                    cont.resume(false)
                }

                override fun onOffersRequestFinished(responseList: MutableList<OfferPlanModel>?) {
                    // The response list is not read. Only which listener method is called decides
                    // the result.
                    cont.resume(true)
                }
            })
        }
    }

    private suspend fun refreshOffers(): Boolean =
        try {
            RefreshOffersInteractor(provideOffersRepository())()
            true
        } catch (e: Exception) {
            ArloLog.w(TAG, "Offers failed: $e")
            false
        }

    /**
     * all returns true for an empty collection, but this class always passes exactly three
     * results.
     */
    private fun Collection<Boolean>.allTrue(): Boolean = all { it }

}
