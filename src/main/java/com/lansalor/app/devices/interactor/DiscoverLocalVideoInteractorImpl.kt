/*
 * Forwards local video discovery to the shared LocalStreamingUtils instance and keeps no state of
 * its own.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.stream.local.LocalStreamingUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.interactor.DiscoverLocalVideoInteractor

class DiscoverLocalVideoInteractorImpl : DiscoverLocalVideoInteractor {
    override fun invoke() {
        LocalStreamingUtils.getInstance().discoverLocalVideo()
    }

    /**
     * This overload limits discovery to the one device passed in.
     */
    override fun invoke(arloSmartDevice: ArloSmartDevice) {
        LocalStreamingUtils.getInstance().discoverLocalVideo(arloSmartDevice)
    }
}
