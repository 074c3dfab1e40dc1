/*
 * Stops the stream for a possibly null device id by delegating to the StreamUtils singleton.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.stream.StreamUtils
import com.lansalor.devices.interactor.StopStreamInteractor

class StopStreamInteractorImpl: StopStreamInteractor {
    override fun invoke(deviceId: String?) {
        StreamUtils.getInstance().stop(deviceId)
    }
}
