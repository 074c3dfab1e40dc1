/*
 * Chooses the device details mode for locationId: FEED when HasServicePlanForLocationInteractor
 * reports a service plan for it, otherwise CVR.
 */
package com.lansalor.app.main.details.domain

import com.lansalor.app.feed.interactor.HasServicePlanForLocationInteractor
import com.lansalor.app.main.details.DeviceDetailsMode

class GetDeviceDetailsModeInteractor(private val locationId: String) {

    operator fun invoke(): DeviceDetailsMode {

        return if (HasServicePlanForLocationInteractor(locationId)())
            DeviceDetailsMode.FEED
        else
            DeviceDetailsMode.CVR

    }

}
