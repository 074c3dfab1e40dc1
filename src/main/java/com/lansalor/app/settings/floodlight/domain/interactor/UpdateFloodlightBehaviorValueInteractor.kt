/*
 * Contract for setting a camera's floodlight behavior to a spotlight animation, reporting success
 * or failure as a Result.
 */
package com.lansalor.app.settings.floodlight.domain.interactor

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities

interface UpdateFloodlightBehaviorValueInteractor {
   suspend fun execute(cameraInfo: CameraInfo, newBehaviorValue: DeviceCapabilities.SpotlightAnimation): Result<Unit>
}
