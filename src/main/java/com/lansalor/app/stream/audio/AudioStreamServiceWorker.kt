/*
 * Schedules a one-time WorkManager job that starts AudioStreamService once a network connection is
 * available. Callers build the input with createWorkerData and pass it to start. doWork decodes it
 * with the same mapper to read the background flag. cancel stops the service and then cancels
 * every job queued under the shared tag, so start and cancel must keep using WORKER_TAG.
 */
package com.lansalor.app.stream.audio

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlin.jvm.JvmStatic

class AudioStreamServiceWorker(val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        private const val WORKER_TAG = "AUDIO_STREAMING_SERVICE_WORKER_NAME_TAG"

        @JvmStatic
        fun createWorkerData(data: AudioStreamServiceWorkerData): Data {
            return AudioStreamServiceWorkerDataMapper().mapInverse(data)
        }

        @JvmStatic
        fun start(workManager: WorkManager, data: Data) {
            val oneTimeWorkRequest = OneTimeWorkRequest.Builder(AudioStreamServiceWorker::class.java).apply {
                // Set the input data
                setInputData(data)
                // Run expedited, falling back to regular work when out of quota
                setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                // Specify network constraints
                setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                // cancel finds jobs through this tag, including any duplicates queued by repeated
                // calls to start.
                addTag(WORKER_TAG)
            }.build()
            workManager.enqueue(oneTimeWorkRequest)
        }

        @JvmStatic
        fun cancel(workManager: WorkManager, context: Context) {
            // The service is stopped directly because a job that has already succeeded is
            // finished, so cancelling by tag would not stop the service it started.
            AudioStreamService.stop(context)
            workManager.cancelAllWorkByTag(WORKER_TAG)
        }
    }

    override fun doWork(): Result {
        return try {
            val mapper = AudioStreamServiceWorkerDataMapper()
            val data = mapper.map(inputData)
            AudioStreamService.start(appContext, data.isInBackground)
            Result.success()
        } catch (e: Exception) {
            ArloLog.e(TAG, "Error creating audio streaming service", e)
            Result.failure()
        }
    }
}
