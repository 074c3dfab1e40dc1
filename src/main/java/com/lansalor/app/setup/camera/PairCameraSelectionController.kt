/*
 * Lists pairable cameras and pairs one, signalling completion through a no-argument callback.
 */
package com.lansalor.app.setup.camera

import com.lansalor.devices.camera.CameraInfo

interface PairCameraSelectionController {

    fun getPairableCameras(): List<CameraInfo>
    fun pairCamera(camera: CameraInfo, callback: () -> Unit)
}
