/*
 * Runs three clearing steps concurrently on the given context, which is IO by default. It waits
 * for all three, bundles their outcomes into Result, and then reloads devices before returning.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.domain.model.ArloDevice
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Clears Arlo content from:
 * - Cloud
 * - Local storage of the devices
 * - Cached day recordings
 * and then reloads the devices.
 */
class ClearAllArloContentInteractor constructor(
    private val clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor,
    private val clearAllLocalStorageInteractor: ClearAllLocalStorageInteractor,
    private val reloadDevicesInteractor: ReloadDevicesInteractor,
    private val clearCloudContentInteractor: ClearCloudContentInteractor,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {
    /**
     * The cache step returns only Unit, so its field records that the step completed, not that it
     * succeeded.
     */
    data class Result(
        val clearCacheRecordingsResult: Unit,
        val clearLocalStorageDeviceStates: List<Pair<ArloDevice, Boolean>>,
        val clearCloudContentSuccess: Boolean
    )

    suspend operator fun invoke(): Result = withContext(coroutineContext) {
        /**
         * supervisorScope stops one failing child from cancelling its siblings directly, but its
         * exception is rethrown at its await(), ending the call with no Result or reload.
         */
        supervisorScope {
            // All three async calls start before any await, so the steps overlap.
            val clearCacheRecordingsResult = async { clearCacheDayRecordingsInteractor.invoke() }
            val clearLocalStorageDeviceStates = async { clearAllLocalStorageInteractor.invoke() }
            val clearCloudContentSuccess = async { clearCloudContentInteractor.invoke() }
            // Reload runs in also only after every await has returned, and its outcome is not
            // recorded in Result.
            Result(
                clearCacheRecordingsResult.await(),
                clearLocalStorageDeviceStates.await(),
                clearCloudContentSuccess.await(),
            ).also { reloadDevicesInteractor.invoke() }
        }
    }
}
