/*
 * Runs in the background to turn a paused security sensor's action back on after a notification
 * tap. WorkManager hands it Data made by createWorkerData, and SecurityResumeDataAdapter unpacks
 * that Data with the same keys. doWork first shows a foreground notification, then checks the
 * input and restores the stored token. It finds the sensor and its hub and sends the resume config
 * through the hub's background firmware executor. A callback-to-suspension bridge turns the device
 * reply into the worker's Boolean outcome.
 */
package com.lansalor.app.gcmutils

import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.lansalor.app.R
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.logger.ArloLog

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.json.JSONObject

class SecurityResumeActionWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    /**
     * Resolved from AppSingleton on every access, not cached in the worker.
     */
    private val notificationIdFactory: NotificationIdFactory
        get() = AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory

    companion object {
        /**
         * These key strings are the contract between createWorkerData and
         * SecurityResumeDataAdapter, so changing one changes both ends.
         */
        internal const val EXTRA_UNIQUE_ID = "com.lansalor.app.UNIQUE_ID"
        internal const val EXTRA_CREATED_DATE = "com.lansalor.app.CREATED_DATE"
        internal const val EXTRA_UTC_CREATED_DATE = "com.lansalor.app.UTC_REATED_DATE"

        /**
         * Packs the notification's unique id and both creation dates under the EXTRA keys in a
         * single Data object.
         */
        fun createWorkerData(notification: ArloDevicePushNotification): Data {
            return Data.Builder().apply {
                arrayOf(
                    EXTRA_UNIQUE_ID to notification.uniqueId,
                    EXTRA_CREATED_DATE to notification.createdDate,
                    EXTRA_UTC_CREATED_DATE to notification.utcCreatedDate
                ).forEach {
                    put(it.first, it.second)
                }
            }.build()
        }
    }

    override suspend fun doWork(): Result {
        setForegroundAsync(createForegroundInfo())

        val adapter = SecurityResumeDataAdapter()
        // The adapter never throws on missing keys, so validity is checked next rather than by
        // catching.
        val data = adapter.convert(inputData)

        // isValid only requires uniqueId. The dates are read but not needed for the device call.
        if (!data.isValid) {
            ArloLog.e(TAG, "Couldn't parse SecurityResumeData from incoming data: $inputData")
            return Result.failure()
        }

        // Sets the token from static storage before any device request in this worker.
        VuezoneModel.setToken(VuezoneModel.getTokenFromStaticStorage(), false)

        val deviceInfo = DeviceUtils.getInstance().getDeviceByUniqueId(data.uniqueId, SensorInfo::class.java)

        // Any exception in the block becomes false, and so does a null result. This covers a
        // parent that is not a SecurityHub, a missing device or deviceId, and executor errors, so
        // the worker ends in Result.failure.
        val resumeSuccessful: Boolean = runCatching {
            val securityHub = deviceInfo.parent as SecurityHub
            val backgroundFirmwareApiExecutor = DeviceFirmwareApiUtils.getBackgroundFirmwareApiExecutor(securityHub)
            backgroundFirmwareApiExecutor.execute { deviceFirmwareApi ->
                val activeSubProperty = JSONObject().apply { put("mode", true) }
                val properties = JSONObject().apply { put("active", activeSubProperty) }

                val deviceId = requireNotNull(deviceInfo.deviceId)
                deviceFirmwareApi.setSensorResumeActionProperties(deviceId, properties)
            }
        }.getOrNull() ?: false

        ArloLog.d(TAG, "Enabled security resume action with success: $resumeSuccessful")

        // A failed resume is reported as failure, not retry, so WorkManager does not run it again.
        return if (resumeSuccessful) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    /**
     * Suspends until setSensorConfig answers: onSuccess resumes with true and onError with false.
     * If neither callback is ever called, the worker stays suspended.
     */
    private suspend fun DeviceFirmwareApi.setSensorResumeActionProperties(
        deviceId: String,
        properties: JSONObject
    ): Boolean {
        return suspendCoroutine { cont ->
            setSensorConfig(
                deviceId,
                properties,
                object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        cont.resume(true)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        cont.resume(false)
                    }
                })
        }
    }

    /**
     * Builds an ongoing notification with an indeterminate progress bar, shown while the worker
     * runs as a data-sync foreground service.
     */
    private fun createForegroundInfo(): ForegroundInfo {
        val notification = NotificationCompat.Builder(
            applicationContext,
            NotificationChannels.DEFAULT.id()
        )
            .setSmallIcon(R.drawable.ic_notification_default)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(com.lansalor.commonresources.R.string.notifyResumeSecurityActionRich))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .build()

        // Uses the shared general notification id from the factory.
        return ForegroundInfo(notificationIdFactory.generalNotificationId, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }
}
