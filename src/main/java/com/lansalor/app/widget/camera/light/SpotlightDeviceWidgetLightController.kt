/*
 * Controls a spotlight from the camera widget, taking its brightness range from device
 * capabilities, reading on state and intensity from the camera's properties, and sending changes
 * through spotlight interactors.
 */
package com.lansalor.app.widget.camera.light

import com.lansalor.app.data.devices.light.SetSpotlightBrightnessInteractor
import com.lansalor.app.data.devices.light.SetSpotlightEnableInteractor
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext

class SpotlightDeviceWidgetLightController(cameraInfo: CameraInfo) : DeviceWidgetLightController(cameraInfo) {

    init {
        // Unlike the floodlight, any capabilities object replaces the inherited 1–100 range, and
        // there is no separate default brightness.
        camera.getDeviceCapabilities()?.let {
            minBrightness = it.spotlightIntensity.min
            maxBrightness = it.spotlightIntensity.max
        }
    }

    override fun setEnable(enable: Boolean, arloContext: ArloContext, callback: (() -> Unit)?, errorCallback: ((String) -> Unit)?) {
        SetSpotlightEnableInteractor(camera, enable, ArloContext.withNewTransId(), callback, errorCallback?.let { onError -> { error: String? -> onError(error.orEmpty()) } })
                .invoke()
    }

    override fun setBrightness(intensity : Int, arloContext: ArloContext, callback: (() -> Unit)?, errorCallback: ((String) -> Unit)?) {
        // As with enable, a null error message reaches the caller as an empty string.
        SetSpotlightBrightnessInteractor(camera, intensity, ArloContext.withNewTransId(), callback, errorCallback?.let { onError -> { error: String? -> onError(error.orEmpty()) } })
                .invoke()
    }

    override val isLightOn: Boolean
        get() = camera.propertiesData.isSpotlightRunning

    override val brightness: Int
        get() = camera.propertiesData.spotlightIntensity

    /**
     * The spotlight allows automatic management, whereas the floodlight controller returns false
     * here.
     */
    override val isAutoManagingAllowed: Boolean
        get() = true
}
