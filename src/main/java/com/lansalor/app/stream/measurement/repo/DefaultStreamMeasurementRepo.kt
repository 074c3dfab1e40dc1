/*
 * Sends each measurement event to every given data store. Timed events carry the milliseconds
 * elapsed since onSessionCreated reset the uptime stopwatch.
 */
package com.lansalor.app.stream.measurement.repo

import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.measurement.StreamData
import com.lansalor.app.utils.stopwatch.UptimeStopwatch
import com.lansalor.app.logger.common.ArloContext

class DefaultStreamMeasurementRepo(
    private val streamData: StreamData,
    private vararg val dataStores: StreamMeasurementDataStore,
) : StreamMeasurementRepo {

    /**
     * One stopwatch serves all events, and onSessionCreated sets its zero point, so the elapsed
     * values are only meaningful if that call came first.
     */
    private val stopWatch = UptimeStopwatch()

    override fun onSessionCreated() {
        stopWatch.reset()

        withEachStore { it.addPlayButtonClickedEvent(streamData) }
    }

    override fun onStreamPreparationStarted() {
        withEachStore { it.addStreamPreparationStarted(streamData, stopWatch.elapsedMillis) }
    }

    override fun onStreamPrepared() {
        withEachStore { it.addStreamPreparedEvent(streamData, stopWatch.elapsedMillis) }
    }

    override fun onFirstFrameLoadingStarted() {
        withEachStore { it.addFirstFrameLoadingStartedEvent(streamData, stopWatch.elapsedMillis) }
    }

    override fun onFirstFrameLoadFinished(arloContext: ArloContext) {
        withEachStore { it.addFirstFrameLoadedEvent(streamData, stopWatch.elapsedMillis) }
    }

    /**
     * Errors carry no elapsed time, and neither does the play-click event sent on creation.
     */
    override fun onStreamingError(arloContext: ArloContext, error: Error) {
        withEachStore { it.addStreamingErrorEvent(streamData, error) }
    }

    override fun onStreamFinished() {
        withEachStore { it.addStreamFinishedEvent(streamData, stopWatch.elapsedMillis) }
    }

    /**
     * Release only resets the stopwatch and does nothing to the stores.
     */
    override fun release() {
        stopWatch.reset()
    }

    /**
     * Stores are called in constructor order, and with no stores every event is dropped. An
     * exception from one store propagates and skips the stores after it.
     */
    private inline fun withEachStore(block: (StreamMeasurementDataStore) -> Unit) {
        dataStores.forEach { store -> block(store) }
    }
}
