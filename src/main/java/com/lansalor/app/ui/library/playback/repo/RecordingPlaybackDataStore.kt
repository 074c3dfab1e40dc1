/*
 * Defines the sink that receives playback measurements; each event carries the recording item, and
 * the first-frame event also carries the elapsed milliseconds measured by the caller.
 */
package com.lansalor.app.ui.library.playback.repo

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.stream.error.Error

interface RecordingPlaybackDataStore {

    fun addRecordingPlaybackPrepareStartedEvent()

    fun addFirstFrameLoadingStartedEvent(baseRecordingItem: BaseRecordingItem, elapsedTimeMillis: Long)

    fun addRecordingPlaybackErrorEvent(baseRecordingItem: BaseRecordingItem, error: Error)
}
