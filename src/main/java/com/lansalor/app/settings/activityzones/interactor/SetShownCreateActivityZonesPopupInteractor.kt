/*
 * Sets the CREATE_ACTIVITY_ZONES engagement to engaged through the pending-engagements client, but
 * only when the required check, built from the given smart model and device, returns true;
 * otherwise execute does nothing.
 */
package com.lansalor.app.settings.activityzones.interactor

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.client.DeviceEngagementsPendingClient
import com.lansalor.app.arlosmart.createactivityzones.IsCreateActivityZonesRequiredInteractor
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.base.clean.domain.Interactor

class SetShownCreateActivityZonesPopupInteractor(
    private val client: DeviceEngagementsPendingClient,
    private val device: ArloSmartDevice,
    private val arloSmart: ArloSmartModel?
): Interactor<Unit> {
    override fun execute() {
        // arloSmart may be null and is handed to the check as is.
        if (IsCreateActivityZonesRequiredInteractor(arloSmart, device).execute()) {
            client.setEngaged(Engagement.CREATE_ACTIVITY_ZONES, true)
        }
    }
}
