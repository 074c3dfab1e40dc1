package com.lansalor.app.modes.action

import com.lansalor.app.arlosmart.common.predicate.isSmartEntitlementsRequiredForDevice
import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule

enum class RuleRecordAvailability {
    AVAILABLE,
    UNAVAILABLE,
    LOCAL_ONLY;

    companion object {
        @JvmStatic
        fun calculate(device: ArloSmartDevice): RuleRecordAvailability {
            // Devices that need no smart entitlements are always AVAILABLE. Otherwise cloud wins,
            // then local-only, then UNAVAILABLE.
            if (device.isSmartEntitlementsRequiredForDevice) {
                // Such a device must also be a BaseArloDeviceModule, or this cast throws.
                if (!ArloSmartUtils.isCloudRecordingAvailable(device as BaseArloDeviceModule)) {
                    if (!ArloSmartUtils.isLocalRecordingAvailable(device)) {
                        return UNAVAILABLE
                    }
                    return LOCAL_ONLY
                }
            }
            return AVAILABLE
        }
    }
}
