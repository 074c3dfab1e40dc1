/*
 * Every StreamMeasurementDataStore callback is turned into one info-level log line through the
 * shared log helper. The elapsed time goes into the text, and errors are turned into text by the
 * injected adapter.
 */
package com.lansalor.app.stream.measurement.repo.log

import com.lansalor.app.measurement.StreamingErrorToMessageAdapter
import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.measurement.StreamData
import com.lansalor.app.stream.measurement.repo.StreamMeasurementDataStore
import com.lansalor.logger.ArloLog

/**
 * Writes each stream event, with its elapsed time, to the app log under the stream's context.
 */
class LogStreamMeasurementDataStore(
    private val streamingErrorToMessageAdapter: StreamingErrorToMessageAdapter,
) : StreamMeasurementDataStore {

    override fun addPlayButtonClickedEvent(streamData: StreamData) {
        log("Play clicked", streamData)
    }

    override fun addStreamPreparationStarted(streamData: StreamData, elapsedTimeMillis: Long) {
        log("Stream preparation started after $elapsedTimeMillis ms", streamData)
    }

    override fun addStreamPreparedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        log("Stream prepared after $elapsedTimeMillis ms", streamData)
    }

    override fun addFirstFrameLoadingStartedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        log("First frame loading started after $elapsedTimeMillis ms", streamData)
    }

    override fun addFirstFrameLoadedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        log("First frame rendered after $elapsedTimeMillis ms", streamData)
    }

    override fun addStreamingErrorEvent(streamData: StreamData, error: Error) {
        // The adapter's text for the error replaces an elapsed time here.
        log("Stream error - ${streamingErrorToMessageAdapter.convert(error)}", streamData)
    }

    override fun addStreamFinishedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        log("Stream finished after $elapsedTimeMillis ms", streamData)
    }

    private fun log(message: String, streamData: StreamData) {
        // streamData is appended through its toString, and its arloContext is passed along, so the
        // line carries that stream's context instead of a default one.
        ArloLog.i(
            tag = TAG,
            message = "$message, stream data - $streamData",
            arloContext = streamData.arloContext,
        )
    }

    private companion object {
        private const val TAG = "StreamMeasurement"
    }
}
