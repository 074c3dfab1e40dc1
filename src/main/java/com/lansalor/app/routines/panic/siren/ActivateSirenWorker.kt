/*
 * Runs as a WorkManager coroutine worker that sounds the panic siren for one location while
 * showing a foreground progress notification. doWork reads the location id from the input data
 * through ActivateSirenWorkerDataMapper, then calls the audible-emergency interactor on the panic
 * repository for that location. An ApiException with one specific error code leads to a single
 * retry after a panic cache refresh, and any other failure ends the work as failed. Callers should
 * build the input with createWorkerData so the key matches what the mapper reads.
 */
package com.lansalor.app.routines.panic.siren

import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.lansalor.app.R
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.logger.ArloLog
import com.lansalor.networking.base.error.ApiException
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.RefreshPanicCacheInteractor

class ActivateSirenWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    private val notificationIdFactory: NotificationIdFactory
        get() = AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory

    override suspend fun doWork(): Result {
        // The worker is promoted to a foreground task before the input is read, so the
        // notification is posted even when the mapper then throws for a missing id.
        setForeground(createForegroundInfo())

        val locationId = ActivateSirenWorkerDataMapper().map(inputData).id
        return try {
            activateSiren(locationId)
            Result.success()
        } catch (throwable: Throwable) {
            ArloLog.e(TAG, "Error when activating sirens on $locationId", throwable)
            // Only this one error code is retried, and the retry's own Result is returned as is,
            // so there are at most two activation attempts.
            when (throwable) {
                is ApiException -> if (throwable.apiError.error == "AUTO-5050") {
                    retryActivateSiren(locationId)
                } else {
                    Result.failure()
                }
                else -> Result.failure()
            }
        }
    }

    // Refreshes the cached panic data before trying once more.
    private suspend fun retryActivateSiren(locationId: String): Result {
        // Any error from either the refresh or the second activation ends in failure, with no
        // further retry.
        return try {
            RefreshPanicCacheInteractor(providePanicRepository(locationId)).invoke()
            activateSiren(locationId)
            Result.success()
        } catch (throwable: Throwable) {
            Result.failure()
        }
    }

    private suspend fun activateSiren(locationId: String) {
        ActivateAudibleEmergencyInteractor(providePanicRepository(locationId)).invoke()
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // Passing progress 0 of 0 with indeterminate set shows a spinning bar, and ongoing stops
        // the user from dismissing it while the siren request runs.
        val notification = NotificationCompat
            .Builder(applicationContext, NotificationChannels.DEFAULT.id())
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(com.lansalor.commonresources.R.string.nsp_rn_cta_sound_alarm))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .build()
        return ForegroundInfo(notificationIdFactory.activateSirenId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    companion object {
        /**
         * Each call asks RoutinesModule for a repository, so on a retry the refresh and the
         * activation each request one separately.
         */
        private fun providePanicRepository(locationId: String): PanicRepository = RoutinesModule.getPanicRepository(locationId)

        @JvmStatic
        fun createWorkerData(locationId: String): Data =
            ActivateSirenWorkerDataMapper().mapInverse(LocationIdentifier(locationId))
    }
}
