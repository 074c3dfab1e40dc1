/*
 * Defines the caller-facing playback measurement API, where callers pass no recording item or
 * timing.
 */
package com.lansalor.app.ui.library.playback.repo

import com.lansalor.app.stream.error.Error

interface RecordingPlaybackMeasurementRepo {
    fun addRecordingPlayBackPreparingStartedEvent()

    fun addRecordingPlayBackStartedEvent()

    fun addRecordingPlaybackErrorEvent(error: Error)
}
