/*
 * Builds the measurement repo that records one stream's events. The injected analytics,
 * performance and error/device-type adapters are held once and shared by every repo this factory
 * creates. Each create call takes the stream description from the player session for the given
 * camera. It then wires that description into four new data stores: log, performance, Firebase
 * analytics and transactional log.
 */
package com.lansalor.app.stream.measurement

import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.app.measurement.StreamingErrorAdapter
import com.lansalor.app.measurement.StreamingErrorToMessageAdapter
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.measurement.repo.DefaultStreamMeasurementRepo
import com.lansalor.app.stream.measurement.repo.StreamMeasurementRepo
import com.lansalor.app.stream.measurement.repo.analytics.FirebaseAnalyticsDataStore
import com.lansalor.app.stream.measurement.repo.log.LogStreamMeasurementDataStore
import com.lansalor.app.stream.measurement.repo.log.TransactionalLogStreamMeasurementDataStore
import com.lansalor.app.stream.measurement.repo.preformance.PerformanceDataStore
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.performance.PerformanceTrackingController
import com.lansalor.transactionallog.di.TransactionalLoggingComponentHolder
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Holds only long-lived collaborators; nothing per-stream is stored, so one factory instance can
 * serve many streams.
 */
class DefaultStreamMeasurementRepoFactory(
    private val performanceTrackingController: PerformanceTrackingController,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val streamingErrorAdapter: StreamingErrorAdapter,
    private val arloDeviceTypeToStringAdapter: ArloDeviceTypeToStringAdapter,
    private val streamingErrorToMessageAdapter: StreamingErrorToMessageAdapter,
) : StreamMeasurementRepoFactory {
    /**
     * Returns a new repo on every call, so stores are never shared between streams; arloContext
     * reaches only the Firebase store, and the camera info is used only through getStreamData.
     */
    override fun create(
        cameraInfo: CameraInfo,
        playerSession: BasePlayerSession,
        arloContext: ArloContext,
    ): StreamMeasurementRepo {
        // Arguments are positional in the order the repo constructor declares them: stream data,
        // log, performance, Firebase, transactional. The transactional store's upload interactor
        // is fetched from the global TransactionalLoggingComponentHolder on each call rather than
        // being injected through the constructor.
        return DefaultStreamMeasurementRepo(
            playerSession.getStreamData(cameraInfo),
            LogStreamMeasurementDataStore(streamingErrorToMessageAdapter),
            PerformanceDataStore(performanceTrackingController),
            FirebaseAnalyticsDataStore(
                firebaseAnalytics,
                arloContext,
                streamingErrorAdapter,
                arloDeviceTypeToStringAdapter
            ),
            TransactionalLogStreamMeasurementDataStore(
                TransactionalLoggingComponentHolder.get()
                    .provideUploadTransactionLogsInteractor()
            )
        )
    }
}
