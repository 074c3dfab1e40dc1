/*
 * Controls a floodlight from the camera widget, starting from a 5–100 range and default brightness
 * 80, replacing all three with floodlight capability values when present, and sending changes
 * through floodlight interactors.
 */
package com.lansalor.app.widget.camera.light

import com.lansalor.app.data.setup.devices.SetFloodlightBrightnessInteractor
import com.lansalor.app.data.setup.devices.SetFloodlightEnableInteractor
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext

class FloodlightDeviceWidgetLightController(cameraInfo: CameraInfo) : DeviceWidgetLightController(cameraInfo) {

    /**
     * Reported as brightness when the camera has no floodlight state, so such a camera shows 80 or
     * the capability default.
     */
    private var defaultBrightness = 80

    init {
        minBrightness = 5
        maxBrightness = 100

        // Capabilities override the defaults above when present
        camera.getDeviceCapabilities()?.floodlight?.let {
            minBrightness = it.brightness1.min
            maxBrightness = it.brightness1.max
            defaultBrightness = it.brightness1.default
        }
    }

    override fun setEnable(enable: Boolean, arloContext: ArloContext, callback: (() -> Unit)?, errorCallback: ((String) -> Unit)?) {
        // Each request gets a fresh context from withNewTransId; the error callback is adapted to
        // accept a nullable message and passes an empty string when the interactor reports null.
        SetFloodlightEnableInteractor(camera, enable, ArloContext.withNewTransId(), callback, errorCallback?.let { onError -> { error: String? -> onError(error.orEmpty()) } })
                .invoke()
    }

    override fun setBrightness(intensity : Int, arloContext: ArloContext, callback: (() -> Unit)?, errorCallback: ((String) -> Unit)?) {
        SetFloodlightBrightnessInteractor(camera, intensity, ArloContext.withNewTransId(), callback, errorCallback?.let { onError -> { error: String? -> onError(error.orEmpty()) } })
                .invoke()
    }

    override val isLightOn: Boolean
        get() = camera.floodlight?.isLightOn ?: false

    override val brightness: Int
        get() = camera.floodlight?.brightness ?: defaultBrightness

    override val isAutoManagingAllowed: Boolean
        get() = false
}
