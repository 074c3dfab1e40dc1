/*
 * Builds the stream measurement factory from performance tracking, analytics and three adapters.
 * The factory is created on the first read of measurementRepo and reused after that. The
 * constructor parameters are captured only by the lazy block and are not kept as properties.
 */
package com.lansalor.app.stream

import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.app.measurement.StreamingErrorAdapter
import com.lansalor.app.measurement.StreamingErrorToMessageAdapter
import com.lansalor.app.performance.PerformanceModule
import com.lansalor.app.stream.measurement.DefaultStreamMeasurementRepoFactory
import com.lansalor.app.stream.measurement.StreamMeasurementRepoFactory
import com.lansalor.app.utils.module.Module
import com.google.firebase.analytics.FirebaseAnalytics

class StreamingModule(
        performanceModule: PerformanceModule,
        firebaseAnalytics: FirebaseAnalytics,
        streamingErrorAdapter: StreamingErrorAdapter,
        arloDeviceTypeToStringAdapter: ArloDeviceTypeToStringAdapter,
        streamingErrorToMessageAdapter: StreamingErrorToMessageAdapter
) : Module {
    /**
     * The default mode of lazy is synchronized, so concurrent first reads still build a single
     * factory.
     */
    val measurementRepo: StreamMeasurementRepoFactory by lazy {
        DefaultStreamMeasurementRepoFactory(
                performanceModule.performanceTrackingController,
                firebaseAnalytics,
                streamingErrorAdapter,
                arloDeviceTypeToStringAdapter,
                streamingErrorToMessageAdapter
        )
    }
}
