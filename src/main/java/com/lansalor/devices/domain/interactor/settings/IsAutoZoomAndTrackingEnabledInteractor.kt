/*
 * Reports whether the camera's smart tracking property is on; missing properties data yields
 * false.
 */
package com.lansalor.devices.domain.interactor.settings

import com.lansalor.devices.camera.CameraInfo

import javax.inject.Inject

class IsAutoZoomAndTrackingEnabledInteractor @Inject constructor() {

    operator fun invoke(cameraInfo: CameraInfo): Boolean =
        cameraInfo.propertiesData?.smartTracking == CameraInfo.SMART_TRACKING.on
}
