/*
 * Reads the 75 data-plan-warning overlay for a device through the base interactor, which returns
 * true if no device overlay exists.
 */
package com.lansalor.app.arlosmart.overlaymessages.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.overlaymessages.data.Overlay
import com.lansalor.devices.ArloSmartDevice

class IsDataPlanWarning75AlertPresentInteractor(
    arloSmartModel: ArloSmartModel?,
    device: ArloSmartDevice
) : BaseDeviceOverlayEngagementInteractor(
    arloSmartModel,
    device,
    Overlay.DATA_PLAN_WARNING_75
)
