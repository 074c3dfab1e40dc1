/*
 * Checks the charge-battery-25-percent overlay for a device, giving true when the model is null,
 * the device has no overlay, or the entry is absent.
 */
package com.lansalor.app.arlosmart.overlaymessages.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.overlaymessages.data.Overlay
import com.lansalor.devices.ArloSmartDevice

class IsDisplayChargeBattery25PercentAlertPresentInteractor(
    arloSmartModel: ArloSmartModel?,
    device: ArloSmartDevice
) : BaseDeviceOverlayEngagementInteractor(
    arloSmartModel,
    device,
    Overlay.CHARGE_BATTERY_25_PERCENT
)
