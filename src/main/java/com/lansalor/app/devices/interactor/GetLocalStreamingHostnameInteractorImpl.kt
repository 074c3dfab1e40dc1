/*
 * Returns the local streaming hostname for a camera by asking the shared LocalStreamingUtils
 * instance; the result is null whenever that lookup yields none.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.stream.local.LocalStreamingUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.interactor.GetLocalStreamingHostnameInteractor

class GetLocalStreamingHostnameInteractorImpl : GetLocalStreamingHostnameInteractor {
    override fun invoke(camera: CameraInfo): String? {
        return LocalStreamingUtils.getInstance().getLocalStreamingHostname(camera)
    }
}
