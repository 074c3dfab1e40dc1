/*
 * Wraps the presenter's device lookup as a (DeviceId) -> ArloDevice function value; each call goes
 * straight to the presenter.
 */
package com.lansalor.routines.ui.modes.settings

import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId

internal class DeviceLookupLambda(private val presenter: ModeSettingsPresenter) :
    (DeviceId) -> ArloDevice {
    override fun invoke(deviceId: DeviceId): ArloDevice {
        return presenter.getDeviceByDeviceIdInteractor(deviceId)
    }
}
