/*
 * Writes each stream measurement event as an info log line tagged NPS_STREAM_EVENT, carrying the
 * stream's ArloContext. On finish or error, it also uploads the logs of that context's
 * transaction. Uploads are launched on a scope built from the constructor's context,
 * Dispatchers.IO by default, so callers never wait for them. The elapsed times are accepted but
 * never written; the message holds only the event name and the StreamData.
 */
package com.lansalor.app.stream.measurement.repo.log

import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.measurement.StreamData
import com.lansalor.app.stream.measurement.repo.StreamMeasurementDataStore
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.transactionallog.domain.interactor.UploadTransactionLogsInteractor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransactionalLogStreamMeasurementDataStore(
    private val uploadTransactionLogs: UploadTransactionLogsInteractor,
    coroutineContext: CoroutineContext = Dispatchers.IO,
) : StreamMeasurementDataStore {

    /**
     * Every upload is launched in this scope, so the context passed in decides which threads the
     * uploads run on.
     */
    private val storeScope = CoroutineScope(context = coroutineContext)

    override fun addPlayButtonClickedEvent(streamData: StreamData) {
        logStreamEvent(eventMessage = "Play clicked", streamData = streamData)
    }

    override fun addStreamPreparationStarted(streamData: StreamData, elapsedTimeMillis: Long) {
        logStreamEvent(eventMessage = "Stream preparation started", streamData = streamData)
    }

    override fun addStreamPreparedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        logStreamEvent(eventMessage = "Stream prepared", streamData = streamData)
    }

    override fun addFirstFrameLoadingStartedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        logStreamEvent(eventMessage = "First frame loading started", streamData = streamData)
    }

    override fun addFirstFrameLoadedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        logStreamEvent(eventMessage = "First frame rendered", streamData = streamData)
    }

    override fun addStreamFinishedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        logStreamEvent(eventMessage = "Stream finished", streamData = streamData)
        uploadStreamLogs(streamData = streamData)
    }

    override fun addStreamingErrorEvent(streamData: StreamData, error: Error) {
        // The error's string form goes into the message, giving "Stream error - <error>, stream
        // data - <data>" once logStreamEvent appends its suffix.
        logStreamEvent(eventMessage = "Stream error - $error", streamData = streamData)
        uploadStreamLogs(streamData = streamData)
    }

    private fun uploadStreamLogs(streamData: StreamData) {
        // With auto-send off, nothing is uploaded and only an info line records the skip.
        if (!FeatureAvailability.isStreamEventsAutoSendEnabled()) {
            ArloLog.i(TAG, "Stream events auto send disabled")
            return
        }

        // Without a transaction id there is nothing to upload, so the method returns without
        // logging anything.
        val transactionId = streamData.arloContext.transactionId ?: return
        // The caller does not wait for the upload. runCatching keeps an upload failure inside the
        // coroutine, where it is only logged as a warning.
        storeScope.launch {
            runCatching { uploadTransactionLogs(transactionId = transactionId) }
                .onSuccess {
                    // Inside launch the receiver is the CoroutineScope, so the qualified this
                    // makes TAG come from this store instead.
                    ArloLog.d(
                        this@TransactionalLogStreamMeasurementDataStore.TAG,
                        "Logs for transaction - $transactionId uploaded success",
                    )
                }
                .onFailure { throwable ->
                    ArloLog.w(
                        this@TransactionalLogStreamMeasurementDataStore.TAG,
                        "Logs for transaction - $transactionId uploaded failed",
                        throwable,
                    )
                }
        }
    }

    /**
     * Every event uses one tag and passes the stream's ArloContext, which is the same context
     * whose transactionId the upload uses.
     */
    private fun logStreamEvent(eventMessage: String, streamData: StreamData) {
        ArloLog.i(
            tag = NPS_STREAM_EVENT_LOG_TAG,
            message = "$eventMessage, stream data - $streamData",
            arloContext = streamData.arloContext,
        )
    }

    private companion object {
        @Deprecated("")
        const val NPS_STREAM_EVENT_LOG_TAG = "NPS_STREAM_EVENT"
    }
}
