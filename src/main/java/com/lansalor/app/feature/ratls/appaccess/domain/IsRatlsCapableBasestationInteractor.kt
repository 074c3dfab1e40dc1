/*
 * Reads the station's capabilities. Missing capabilities count as not capable.
 */
package com.lansalor.app.feature.ratls.appaccess.domain

import com.lansalor.devices.camera.BaseStation

class IsRatlsCapableBasestationInteractor(private val basestation: BaseStation) {

    operator fun invoke(): Boolean {
        return basestation.getDeviceCapabilities()?.hasRatls() ?: false
    }
}
