/*
 * Runs the deactivation of an audible emergency for one location as WorkManager work, shown to the
 * user through a foreground notification. doWork first promotes the worker to the foreground. It
 * then reads the location id from inputData through DeactivatePanicWorkerDataMapper and calls the
 * deactivate interactor on that location's panic repository. On an error it either makes one more
 * attempt through retryDeactivatePanic or returns failure. Callers build the matching input with
 * createWorkerData.
 */
package com.lansalor.app.routines.panic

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
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.logger.ArloLog
import com.lansalor.networking.base.error.ApiException
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.RefreshPanicCacheInteractor

class DeactivatePanicWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    /**
     * Resolved from AppSingleton on every access instead of being stored in the worker.
     */
    private val notificationIdFactory: NotificationIdFactory
        get() = AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory

    override suspend fun doWork(): Result {
        // Foreground promotion happens before any deactivation call and uses the data-sync
        // foreground service type.
        setForeground(createForegroundInfo())
        // map throws IllegalStateException when the location id key is absent; this line sits
        // outside the try, so that error leaves doWork instead of becoming Result.failure().
        val workerData = DeactivatePanicWorkerDataMapper().map(inputData)
        val deactivationPanicLocationId = workerData.locationId

        return try {
            deactivatePanic(deactivationPanicLocationId)
            Result.success()
        } catch (error: Throwable) {
            ArloLog.e(TAG, "Error when deactivating panic on $deactivationPanicLocationId", error)

            // "AUTO-5050" errors are retried once after refreshing the panic cache
            return if (error is ApiException && error.apiError.error == "AUTO-5050") {
                // Any other error, including one that is not an ApiException, ends as failure;
                // Result.retry() is never returned here, so WorkManager does not reschedule the
                // work.
                retryDeactivatePanic(deactivationPanicLocationId)
            } else {
                Result.failure()
            }
        }
    }

    /**
     * Any error from either the cache refresh or the second deactivation yields failure.
     */
    private suspend fun retryDeactivatePanic(locationId: String): Result {
        return try {
            RefreshPanicCacheInteractor(providePanicRepository(locationId)).invoke()
            deactivatePanic(locationId)
            Result.success()
        } catch (error: Throwable) {
            Result.failure()
        }
    }

    private suspend fun deactivatePanic(locationId: String) {
        DeactivateAudibleEmergencyInteractor(providePanicRepository(locationId)).invoke()
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // Progress of (0, 0, true) gives an indeterminate spinner, and setOngoing keeps the
        // notification in place while the work runs.
        val notification = NotificationCompat.Builder(
            applicationContext,
            NotificationChannels.DEFAULT.id()
        )
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(R.string.deactivate_panic_message))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .build()

        return ForegroundInfo(
            notificationIdFactory.deactivatePanicId,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    companion object {

        /**
         * Builds the Data a caller passes when enqueuing this worker, using the same mapper that
         * doWork reads with, so the key always matches.
         */
        @JvmStatic
        fun createWorkerData(locationId: String): Data {
            val workerData = DeactivatePanicWorkerData(locationId)
            return DeactivatePanicWorkerDataMapper().mapInverse(workerData)
        }

        /**
         * Each call asks RoutinesModule for the repository again, so the retry path gets a fresh
         * lookup rather than reusing the first one.
         */
        private fun providePanicRepository(locationId: String): PanicRepository =
            RoutinesModule.getPanicRepository(locationId)
    }
}
