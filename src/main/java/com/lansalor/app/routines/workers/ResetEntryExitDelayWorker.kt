/*
 * Runs a foreground WorkManager job that cancels a location's entry/exit delay. doWork first
 * promotes itself to the foreground with an ongoing progress notification. It then reads the
 * location id through the same mapper that createWorkerData used to build the input. It invokes
 * the cancel interactor against a repository fetched for that location. On one specific API error
 * code it refreshes the active-mode cache and tries the cancel once more; any other error ends in
 * failure, never a WorkManager retry.
 */
package com.lansalor.app.routines.workers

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
import com.lansalor.commonresources.R as commonR
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.logger.ArloLog
import com.lansalor.networking.base.error.ApiException
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.CancelEntryExitDelayInteractor
import com.lansalor.routines.domain.modes.active.interactor.RefreshActiveModeCacheInteractor

internal class ResetEntryExitDelayWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    companion object {

        private fun provideActiveModeRepository(locationId: String): ActiveModeRepository =
            RoutinesModule.getActiveModeRepository(locationId)

        @JvmStatic
        fun createWorkerData(locationId: String): Data =
            ResetEntryExitDelayDataMapper().mapInverse(LocationIdentifier(locationId))
    }

    /**
     * Resolved from the app singleton on every access rather than cached.
     */
    private val notificationIdFactory: NotificationIdFactory
        get() = AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory

    override suspend fun doWork(): Result {
        // Promotes the job to the foreground before the id is read or the repository is touched.
        setForeground(createForegroundInfo())

        // Sits outside runCatching, so a missing id throws straight out of doWork.
        val locationId = ResetEntryExitDelayDataMapper().map(inputData).id

        val resetResult = kotlin.runCatching {
            resetEntryExitDelay(locationId)
        }

        val exception = resetResult.exceptionOrNull()

        return when {
            exception == null -> Result.success()

            else -> {
                ArloLog.e(TAG, "Error while resetting entry/exit delay")
                // Only this error code gets a second attempt; every other exception, API or not,
                // returns failure.
                if (exception is ApiException && exception.apiError.error == "AUTO-5050") {
                    retryResetEntryExitDelay(locationId)
                } else {
                    Result.failure()
                }
            }
        }
    }

    private suspend fun resetEntryExitDelay(locationId: String) {
        val repository = provideActiveModeRepository(locationId)
        CancelEntryExitDelayInteractor(repository).invoke()
    }

    /**
     * Refreshes the cached active mode, then repeats the cancel; any throwable in either step
     * yields failure, so there is at most one retry.
     */
    private suspend fun retryResetEntryExitDelay(locationId: String): Result =
        try {
            val provideActiveModeRepository = provideActiveModeRepository(locationId)

            RefreshActiveModeCacheInteractor(provideActiveModeRepository).invoke()

            resetEntryExitDelay(locationId)

            Result.success()
        } catch (t: Throwable) {
            Result.failure()
        }

    private fun createForegroundInfo(): ForegroundInfo {
        // setProgress(0, 0, true) shows an indeterminate bar, and setOngoing keeps the
        // notification up while the job runs.
        val notification = NotificationCompat
            .Builder(applicationContext, NotificationChannels.DEFAULT.id())
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(commonR.string.set_active_mode))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .build()

        return ForegroundInfo(
            notificationIdFactory.generalNotificationId,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }
}
