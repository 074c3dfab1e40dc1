/*
 * Declares one Boolean check that requires a non-null CameraInfo.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.camera.CameraInfo

interface IsDiscoveryFinishedInteractor {
    operator fun invoke(cameraInfo: CameraInfo): Boolean
}
