/*
 * Connects a player session's measurement callbacks to a StreamMeasurementRepo. Constructing it
 * subscribes to the player and reports session creation to the repo. Each callback is then
 * forwarded one to one, and release unsubscribes before releasing the repo.
 */
package com.lansalor.app.stream.measurement

import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.measurement.repo.StreamMeasurementRepo
import com.lansalor.app.logger.common.ArloContext

class StreamMeasurementSession(
    private val playerSession: BasePlayerSession,
    private val measurementRepo: StreamMeasurementRepo,
) : StreamMeasurementListener {

    /**
     * The listener is attached as soon as the object exists, and onSessionCreated is the repo's
     * first event, which starts its timing.
     */
    init {
        playerSession.addStreamMeasurementListener(this)
        measurementRepo.onSessionCreated()
    }

    /**
     * The listener is removed before the repo is released, so this player stops calling into a
     * repo that has been released.
     */
    fun release() {
        playerSession.removeStreamMeasurementListener(this)
        measurementRepo.release()
    }

    override fun onStreamPreparationStarted() {
        measurementRepo.onStreamPreparationStarted()
    }

    override fun onStreamPrepared() {
        measurementRepo.onStreamPrepared()
    }

    override fun onFirstFrameLoadingStarted() {
        measurementRepo.onFirstFrameLoadingStarted()
    }

    override fun onFirstFrameLoaded(arloContext: ArloContext) {
        measurementRepo.onFirstFrameLoadFinished(arloContext)
    }

    override fun onStreamingError(arloContext: ArloContext, error: Error) {
        measurementRepo.onStreamingError(arloContext, error)
    }

    override fun onStreamingFinished() {
        measurementRepo.onStreamFinished()
    }
}
