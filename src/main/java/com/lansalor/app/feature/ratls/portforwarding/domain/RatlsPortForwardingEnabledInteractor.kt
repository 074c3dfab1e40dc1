package com.lansalor.app.feature.ratls.portforwarding.domain

import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.devices.camera.BaseStation

/**
 * With no cached status for the base station, port forwarding counts as disabled.
 */
class RatlsPortForwardingEnabledInteractor(private val basestation: BaseStation) {

    /**
     * Determines whether port forwarding (remote access) is enabled in the cached status of the base station.
     *
     * @return if remote access is enabled
     */
    operator fun invoke(): Boolean = RatlsStatusRepo.getCached(basestation)?.isRemoteAccessEnabled ?: false
}
