/*
 * Runs a WorkManager job that switches the active mode for one location, first promoting itself to
 * a foreground data-sync task with an ongoing, indeterminate notification. Input Data is decoded
 * by SetActiveModeWorkerDataMapper. The exception devices for the mode are fetched next and passed
 * to SetActiveModeInteractor. If that call fails with one specific API error code, the active-mode
 * cache is refreshed and the call is retried once; any other failure ends the work.
 * createWorkerData encodes input with the same mapper, so enqueue and decode share the same keys.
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
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.logger.ArloLog
import com.lansalor.networking.base.error.ApiException
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import com.lansalor.routines.domain.modes.active.interactor.GetExceptionDevicesForModeInteractor
import com.lansalor.routines.domain.modes.active.interactor.OfflineSecurityHubsProvider
import com.lansalor.routines.domain.modes.active.interactor.RefreshActiveModeCacheInteractor
import com.lansalor.routines.domain.modes.active.interactor.SetActiveModeInteractor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SetActiveModeWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    /**
     * Looked up from the app singleton on every read, because the constructor only receives
     * context and parameters.
     */
    private val notificationIdFactory: NotificationIdFactory
        get() = AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory

    override suspend fun doWork(): Result {
        // Called before any mode work, so the notification stays up for the whole run, including
        // the retry path.
        setForeground(createForegroundInfo())

        val mapper = SetActiveModeWorkerDataMapper(ModeTypeMapper())
        // Throws IllegalStateException if either key is missing; this happens outside the try
        // blocks below, so it propagates out of doWork.
        val data = mapper.map(inputData)

        // Only the first emission of the flow is used. Any failure, including
        // NoSuchElementException from first() on an empty flow, becomes an empty list, so the mode
        // is still set without exception devices.
        val offlineCameraIds = runBlocking {
            try {
                GetExceptionDevicesForModeInteractor(
                    data.modeType,
                    provideActiveModeRepository(data.locationId),
                    provideOfflineSecurityHubsProvider(data.locationId)
                ).invoke().first()
            } catch (it: Throwable) {
                ArloLog.e(TAG, "Error when getting exception devices for ${data.modeType}")
                // Fall back to no exception devices if they can't be fetched
                emptyList()
            }
        }

        try {
            setActiveMode(offlineCameraIds, data)
        } catch (e: Throwable) {
            ArloLog.e(TAG, "Error when setting active mode ${data.modeType}")
            // The retry happens only for this exact error string. Any other ApiException or
            // non-API error returns failure, not retry, so WorkManager will not reschedule it.
            if (e is ApiException && e.apiError.error == "AUTO-5050") {
                // Refresh the cached active mode and try once more
                return try {
                    // The cache refresh and the second attempt share one try: if either throws,
                    // the result is failure, and there is no third attempt. The exception-device
                    // list from the first fetch is reused as is.
                    RefreshActiveModeCacheInteractor(
                        provideActiveModeRepository(data.locationId)
                    ).invoke()
                    setActiveMode(offlineCameraIds, data)
                    Result.success()
                } catch (it: Throwable) {
                    Result.failure()
                }
            } else {
                return Result.failure()
            }
        }

        // Reached only when the first attempt succeeds without throwing.
        return Result.success()
    }

    /**
     * Builds a new interactor and repository lookup on each call, so the first attempt and the
     * retry run identical code against the same location.
     */
    private suspend fun setActiveMode(
        offlineCameraIds: List<ExceptionDevice>,
        data: SetActiveModeWorkerData
    ) {
        SetActiveModeInteractor(
            data.modeType,
            offlineCameraIds,
            provideActiveModeRepository(data.locationId)
        ).invoke()
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // Marked ongoing with indeterminate progress (max 0, progress 0, indeterminate true),
        // because the work has no measurable steps.
        val notification = NotificationCompat.Builder(
            applicationContext,
            NotificationChannels.DEFAULT.id()
        )
            .setSmallIcon(R.drawable.ic_icn_cvp_normal)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(com.lansalor.commonresources.R.string.set_active_mode))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .build()

        // The notification id comes from the shared factory, so repeated runs reuse one
        // notification slot instead of stacking.
        return ForegroundInfo(
            notificationIdFactory.setActiveModeId,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    companion object {
        internal fun provideActiveModeRepository(locationId: String): ActiveModeRepository =
            RoutinesModule.getActiveModeRepository(locationId)

        internal fun provideOfflineSecurityHubsProvider(locationId: String): OfflineSecurityHubsProvider =
            RoutinesModule.getOfflineSecurityHubProvider(locationId)

        @JvmStatic
        fun createWorkerData(
            modeType: ModeType,
            locationId: String
        ): Data {
            val data = SetActiveModeWorkerData(modeType, locationId)
            return SetActiveModeWorkerDataMapper(ModeTypeMapper()).mapInverse(data)
        }
    }
}
