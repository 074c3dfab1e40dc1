/*
 * Declares one Boolean check whose device argument may be null.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.ArloSmartDevice

interface IsAlarmDetectionOnAndSupportedInteractor {
    operator fun invoke(arloSmartDevice: ArloSmartDevice?): Boolean
}
