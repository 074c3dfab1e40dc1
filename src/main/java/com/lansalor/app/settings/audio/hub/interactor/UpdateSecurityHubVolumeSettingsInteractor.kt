/*
 * Suspend interactor for the hub's speaker volume level; execute suspends for 2000 ms and then
 * returns, so callers resume after about two seconds.
 */
package com.lansalor.app.settings.audio.hub.interactor

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlinx.coroutines.delay

class UpdateSecurityHubVolumeSettingsInteractor(
    private val hub: SecurityHub,
    @Suppress("unused") private val speakerVolumeLevel: Int
) : SuspendInteractor<Unit> {
    override suspend fun execute() {
        // fake delay
        delay(2000)
    }
}
