/*
 * Returns the motion settings currently held on the hub object, with no other lookup.
 */
package com.lansalor.app.settings.motiontest.domain.interactor.hub

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule

class GetMotionSettingsInteractor(
    private val hub: SecurityHub,
) {
    suspend operator fun invoke(): SensorModule.Motion = hub.motion
}
