package com.lansalor.app.settings.connectedto.rf

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.security.hub.SecurityHub

/**
 * Reads the camera's radio link from its base station's RF data: no hub paired to the camera,
 * not yet onboarded, connected, or onboarded but not connected.
 */
class GetArloRFConnectionStateInteractor(
    private val device: CameraInfo,
    private val securityHub: SecurityHub?
) {

    operator fun invoke(): ArloRFConnectionState {
        if (securityHub == null) return ArloRFConnectionState.NO_SECURITY_HUB
        val arloRFData = device.parentBasestation?.arloRFData
        return when {
            arloRFData == null || !arloRFData.onboarded -> ArloRFConnectionState.PAIR_TO_SECURITY_HUB
            arloRFData.isConnected -> ArloRFConnectionState.CONNECTED_SECURITY_HUB
            else -> ArloRFConnectionState.DISCONNECTED
        }
    }
}
