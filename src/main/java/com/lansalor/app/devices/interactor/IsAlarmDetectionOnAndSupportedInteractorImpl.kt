/*
 * Reports whether alarm detection is both on and supported for a device by asking ArloSmartUtils.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.interactor.IsAlarmDetectionOnAndSupportedInteractor
import com.lansalor.devices.module.BaseArloDeviceModule

class IsAlarmDetectionOnAndSupportedInteractorImpl : IsAlarmDetectionOnAndSupportedInteractor {
    override fun invoke(deviceAction: ArloSmartDevice?): Boolean {
        // The cast needs a BaseArloDeviceModule; null or another type throws. The support check
        // runs only when detection is on.
        return ArloSmartUtils.isAlarmDetectionOn((deviceAction as BaseArloDeviceModule))
                && ArloSmartUtils.isAlarmDetectionSupported((deviceAction as BaseArloDeviceModule))
    }
}
