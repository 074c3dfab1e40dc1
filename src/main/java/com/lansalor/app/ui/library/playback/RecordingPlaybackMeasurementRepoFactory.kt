/*
 * Defines how a measurement repo is made for a recording item and its player session, so callers
 * can swap the implementation.
 */
package com.lansalor.app.ui.library.playback

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.ui.library.playback.repo.RecordingPlaybackMeasurementRepo

interface RecordingPlaybackMeasurementRepoFactory {
    fun create(baseRecordingItem: BaseRecordingItem, playerSession: BasePlayerSession): RecordingPlaybackMeasurementRepo
}
