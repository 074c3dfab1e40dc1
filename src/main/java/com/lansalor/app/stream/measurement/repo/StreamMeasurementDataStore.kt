/*
 * Receives stream measurement events. Each method takes the StreamData; the timed ones also take
 * the elapsed milliseconds, and the error one takes the Error instead.
 */
package com.lansalor.app.stream.measurement.repo

import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.measurement.StreamData

interface StreamMeasurementDataStore {
    /**
     * This event takes no elapsed time, because it marks the point from which the repo's timing
     * starts.
     */
    fun addPlayButtonClickedEvent(streamData: StreamData)
    fun addStreamPreparationStarted(streamData: StreamData, elapsedTimeMillis: Long)
    fun addStreamPreparedEvent(streamData: StreamData, elapsedTimeMillis: Long)
    fun addFirstFrameLoadingStartedEvent(streamData: StreamData, elapsedTimeMillis: Long)
    fun addFirstFrameLoadedEvent(streamData: StreamData, elapsedTimeMillis: Long)
    fun addStreamingErrorEvent(streamData: StreamData, error: Error)
    fun addStreamFinishedEvent(streamData: StreamData, elapsedTimeMillis: Long)
}
