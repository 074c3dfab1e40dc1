/*
 * Answers whether the camera with the given device id may stream locally by delegating to the
 * shared StreamUtils instance, passing the id on even when null.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.stream.StreamUtils
import com.lansalor.devices.interactor.IsCameraEligibleForLocalStreamingInteractor

class IsCameraEligibleForLocalStreamingInteractorImpl : IsCameraEligibleForLocalStreamingInteractor {
    override fun invoke(deviceId: String?): Boolean {
        return StreamUtils.getInstance().isCameraEligibleForLocalStreaming(deviceId)
    }
}
