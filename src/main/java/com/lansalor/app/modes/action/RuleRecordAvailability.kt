/*
 * Decides whether rules on a device can record: a device that needs smart entitlements is
 * AVAILABLE only with cloud recording, otherwise LOCAL_ONLY if local recording exists, else
 * UNAVAILABLE. A device without that requirement is always AVAILABLE.
 */
package com.lansalor.app.modes.action

import com.lansalor.app.arlosmart.common.predicate.isSmartEntitlementsRequiredForDevice
import com.lansalor.app.arlosmart.utils.isCloudRecordingAvailable
import com.lansalor.app.arlosmart.utils.isLocalRecordingAvailable
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule

enum class RuleRecordAvailability {
    AVAILABLE,
    UNAVAILABLE,
    LOCAL_ONLY;

    companion object {
        @JvmStatic
        fun calculate(device: ArloSmartDevice): RuleRecordAvailability {
            if (isSmartEntitlementsRequiredForDevice(device)) {
                // The cast requires entitlement-gated devices to be BaseArloDeviceModule
                // instances.
                if (!(device as BaseArloDeviceModule).isCloudRecordingAvailable) {
                    if (!device.isLocalRecordingAvailable) {
                        return UNAVAILABLE
                    }
                    return LOCAL_ONLY
                }
            }
            return AVAILABLE
        }
    }
}
