/*
 * The data takes a round trip through WorkManager: createWorkerData flattens the notification's
 * fields into Data, and doWork reads them back through FeedbackDataAdapter. doWork then bridges
 * the callback-based HttpApi call into a suspension and maps its boolean to the worker result.
 * Both invalid input and a failed send return failure rather than retry, so WorkManager does not
 * run the work again.
 */
package com.lansalor.app.smartanalytics.notification.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpEventContext
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sends the user's answer to an unsure Arlo Smart detection. Input must be built with
 * createWorkerData; the keys are the ones FeedbackDataAdapter reads.
 */
class ArloSmartFeedbackWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        val data = FeedbackDataAdapter().convert(inputData)
        // Invalid input ends the work before any network call is made.
        if (!data.isValid) {
            ArloLog.e(TAG, "Couldn't parse FeedbackData from $inputData")
            return Result.failure()
        }
        // The callback resumes only while the continuation is active, so a reply that arrives
        // after the worker was cancelled is ignored.
        val success = suspendCancellableCoroutine { continuation ->
            HttpApi.getInstance().sendVAFeedback(
                data.uniqueId, data.utcCreatedDate, data.createdDate, data.category,
                HttpEventContext.BACKGROUND_NOTIFICATION
            ) { isSuccess, _, _ -> if (continuation.isActive) continuation.resume(isSuccess) }
        }
        return if (success) {
            ArloLog.d(TAG, "Successfully sent feedback for: ${data.uniqueId}", true)
            Result.success()
        } else {
            ArloLog.e(TAG, "Failed while sending feedback for: ${data.uniqueId}")
            Result.failure()
        }
    }

    companion object {
        /**
         * Data cannot hold a null long, so a missing UTC date is stored as -1. A null category is
         * stored as a null string.
         */
        @JvmStatic
        fun createWorkerData(notification: ArloDevicePushNotification): Data = Data.Builder()
            .putString("com.lansalor.app.RECORDING_UNIQUE_ID", notification.uniqueId)
            .putString("com.lansalor.app.CREATED_DATE", notification.createdDate)
            .putLong("com.lansalor.app.UTC_REATED_DATE", notification.utcCreatedDate ?: -1)
            .putString("com.lansalor.app.CATEGORY", notification.unsureAnalyticsObject?.name)
            .build()
    }
}
