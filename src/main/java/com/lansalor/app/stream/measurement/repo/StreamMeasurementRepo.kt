/*
 * Lifecycle events of one measured stream session, from creation through preparation, first frame,
 * and finish or error, up to release.
 */
package com.lansalor.app.stream.measurement.repo

import com.lansalor.app.stream.error.Error
import com.lansalor.app.logger.common.ArloContext

interface StreamMeasurementRepo {
    fun onSessionCreated()
    fun onStreamPreparationStarted()
    fun onStreamPrepared()
    fun onFirstFrameLoadingStarted()
    fun onFirstFrameLoadFinished(arloContext: ArloContext)
    fun onStreamingError(arloContext: ArloContext, error: Error)
    fun onStreamFinished()
    fun release()
}
