/*
 * Times playback from the preparing event to the started event and forwards that duration, along
 * with any playback error, to every data store passed to the constructor, in the order they were
 * given.
 */
package com.lansalor.app.ui.library.playback.repo

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.stream.error.Error
import com.lansalor.app.utils.stopwatch.UptimeStopwatch
import kotlin.Unit

class DefaultRecordingPlaybackMeasurementRepo(
    private val baseRecordingItem: BaseRecordingItem,
    vararg dataStores: RecordingPlaybackDataStore,
) : RecordingPlaybackMeasurementRepo {

    private val dataStores = dataStores
    private val stopWatch = UptimeStopwatch()

    /**
     * This only resets the stopwatch; the data stores' own prepare-started hook is never called
     * from here.
     */
    override fun addRecordingPlayBackPreparingStartedEvent() {
        stopWatch.reset()
    }

    /**
     * elapsedMillis is read inside the loop, once per store, so a later store can receive a
     * slightly larger value than an earlier one.
     */
    override fun addRecordingPlayBackStartedEvent() = withEachStore {
        it.addFirstFrameLoadingStartedEvent(baseRecordingItem, stopWatch.elapsedMillis)
    }

    override fun addRecordingPlaybackErrorEvent(error: Error) = withEachStore {
        it.addRecordingPlaybackErrorEvent(baseRecordingItem, error)
    }

    private fun withEachStore(block: (recordingModePerformanceDataStore: RecordingPlaybackDataStore) -> Unit) {
        dataStores.forEach(block)
    }
}
