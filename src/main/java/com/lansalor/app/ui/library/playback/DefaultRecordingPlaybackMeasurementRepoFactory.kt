/*
 * Builds the default measurement repo for one recording playback, backed by an analytics data
 * store that uses Firebase Analytics and the two adapters given at construction.
 */
package com.lansalor.app.ui.library.playback

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.app.measurement.StreamingErrorAdapter
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.ui.library.playback.repo.DefaultRecordingPlaybackMeasurementRepo
import com.lansalor.app.ui.library.playback.repo.RecordingPlaybackMeasurementRepo
import com.lansalor.app.ui.library.playback.repo.RecordingPlaybackPerformanceDataStore
import com.google.firebase.analytics.FirebaseAnalytics

class DefaultRecordingPlaybackMeasurementRepoFactory(
        private val firebaseAnalytics: FirebaseAnalytics,
        private val streamingErrorAdapter: StreamingErrorAdapter,
        private val arloDeviceTypeToStringAdapter: ArloDeviceTypeToStringAdapter
) : RecordingPlaybackMeasurementRepoFactory {

    override fun create(
            baseRecordingItem: BaseRecordingItem,
            playerSession: BasePlayerSession): RecordingPlaybackMeasurementRepo {
        // Each call builds a fresh data store, so no two repos share one; the player session
        // argument is accepted but not passed on.
        return DefaultRecordingPlaybackMeasurementRepo(
                baseRecordingItem,
                RecordingPlaybackPerformanceDataStore(firebaseAnalytics, streamingErrorAdapter, arloDeviceTypeToStringAdapter)
        )
    }
}
