package com.lansalor.app.stream.measurement

import com.lansalor.app.stream.error.Error
import com.lansalor.app.logger.common.ArloContext

/**
 * Stream lifecycle callbacks for preparation, first-frame loading, errors and finish; only errors
 * and the first loaded frame receive an ArloContext.
 */
interface StreamMeasurementListener {
    fun onFirstFrameLoadingStarted()
    fun onStreamPreparationStarted()
    fun onStreamingError(arloContext: ArloContext, error: Error)
    fun onStreamingFinished()
    fun onFirstFrameLoaded(arloContext: ArloContext)
    fun onStreamPrepared()
}
