/*
 * Tells whether the incompatible-battery alert is present; the result is false only when the
 * device's stored overlay holds false for it.
 */
package com.lansalor.app.arlosmart.overlaymessages.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.overlaymessages.data.Overlay
import com.lansalor.devices.ArloSmartDevice

class IsIncompatibleBatteryAlertPresentInteractor(
    arloSmartModel: ArloSmartModel?,
    device: ArloSmartDevice
) : BaseDeviceOverlayEngagementInteractor(
    arloSmartModel,
    device,
    Overlay.INCOMPATIBLE_BATTERY
)
