/*
 * Checks the charging-paused-too-low overlay for one device; a null model or a missing device
 * overlay counts as present, so the result is true.
 */
package com.lansalor.app.arlosmart.overlaymessages.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.overlaymessages.data.Overlay
import com.lansalor.devices.ArloSmartDevice

class IsChargingPausedTooLowAlertPresentInteractor(
    arloSmartModel: ArloSmartModel?,
    device: ArloSmartDevice
) : BaseDeviceOverlayEngagementInteractor(
    arloSmartModel,
    device,
    Overlay.CHARGING_PAUSED_TOO_LOW
)
