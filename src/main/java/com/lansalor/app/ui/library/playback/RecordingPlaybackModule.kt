/*
 * Holds the recording playback dependencies and exposes the default measurement repo factory.
 */
package com.lansalor.app.ui.library.playback

import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.app.measurement.StreamingErrorAdapter
import com.lansalor.app.utils.module.Module
import com.google.firebase.analytics.FirebaseAnalytics

class RecordingPlaybackModule(
        firebaseAnalytics: FirebaseAnalytics,
        streamingErrorAdapter: StreamingErrorAdapter,
        arloDeviceTypeToStringAdapter: ArloDeviceTypeToStringAdapter) : Module {

    /**
     * Built on first access and then reused, so every caller gets the same factory instance.
     */
    val measurementRepo: RecordingPlaybackMeasurementRepoFactory by lazy {
        DefaultRecordingPlaybackMeasurementRepoFactory(firebaseAnalytics, streamingErrorAdapter, arloDeviceTypeToStringAdapter)
    }
}
