/*
 * Runs a background WorkManager job that switches a siren on for a given duration, as a foreground
 * task with an ongoing notification. Callers build the job's input with createWorkerData. doWork
 * reads that input back through SirenEnableWorkerDataAdapter, whose lookup restores saved devices
 * and picks the provisioned siren with the matching unique id. The request goes through the
 * module's background firmware executor. The device callback is turned into a suspended Boolean
 * that decides whether the job succeeds or fails.
 */
package com.lansalor.app.siren

import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.R
import com.lansalor.app.devices.RestoreDevicesInteractor
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.siren.SirenModule
import com.lansalor.devices.siren.SirenState
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class SirenEnableWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    private val notificationIdFactory: NotificationIdFactory
        get() = AppSingleton.getInstance()
            .moduleProvider
            .notificationModule
            .notificationIdFactory

    /**
     * setForeground is called before any device work, so the notification is shown while the
     * device restore and the firmware call run.
     */
    override suspend fun doWork(): Result {
        // Start the work in the foreground
        setForeground(createForegroundInfo())

        val workerData =
            SirenEnableWorkerDataAdapter { getSirenModuleByUniqueId(it) }.convert(inputData)

        // Any exception here, such as a siren that fails the BaseArloDeviceModule cast, and any
        // null or false result, becomes false, so the job reports failure instead of throwing.
        val enabled = runCatching {
            val backgroundFirmwareApiExecutor =
                DeviceFirmwareApiUtils.getBackgroundFirmwareApiExecutor(workerData.siren as BaseArloDeviceModule)
            backgroundFirmwareApiExecutor.execute { setSirenProperties(it, JSONObject().apply {
                put("sirenState", SirenState.on.name)
                put("duration", workerData.durationMillis)
            }) }
        }.getOrNull() == true

        ArloLog.d(TAG, "Enabled siren with success: $enabled")

        // A failure result is final, so WorkManager does not retry the job.
        return if (enabled) Result.success() else Result.failure()
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // setProgress(0, 0, true) shows an indeterminate bar, and setOngoing stops the user from
        // swiping the notification away while the request is pending.
        val notification = NotificationCompat.Builder(applicationContext, NotificationChannels.DEFAULT.id())
            .setSmallIcon(R.drawable.ic_alert)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(com.lansalor.commonresources.R.string.nsp_rn_cta_sound_alarm))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .build()

        return ForegroundInfo(notificationIdFactory.sirenBackgroundEnableId, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    /**
     * Turns the callback API into a suspend call: onSuccess resumes with true and onError resumes
     * with false. The response body is ignored.
     */
    private suspend fun setSirenProperties(api: DeviceFirmwareApi, properties: JSONObject): Boolean = suspendCoroutine { continuation ->
        api.setSirenProperties(properties, true, object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                continuation.resume(true)
            }

            override fun onError(error: DeviceMessengerException) {
                continuation.resume(false)
            }
        })
    }

    companion object {
        private const val TAG = "SirenEnableWorker"

        @JvmStatic
        fun createWorkerData(siren: SirenModule, durationMillis: Long): Data {
            val workerData = SirenEnableWorkerData(siren, durationMillis)
            return SirenEnableWorkerDataAdapter { getSirenModuleByUniqueId(it) }.convert(workerData)
        }

        /**
         * Restores devices before reading provisionedSirenModules, so the list is filled from the
         * database. Returns the first module whose uniqueId matches, or null when none matches.
         */
        private suspend fun getSirenModuleByUniqueId(uniqueId: String): SirenModule? {
            val restoreInteractor = RestoreDevicesInteractor(DeviceUtils.getInstance(), DatabaseModelController())
            restoreInteractor.invoke()

            return DeviceUtils.getInstance().provisionedSirenModules
                .filter { it.uniqueId == uniqueId }
                .findFirst()
                .orElse(null)
        }
    }
}
