/*
 * Passes a possibly null time zone list straight to VuezoneModel.setTimeZones, on the calling
 * thread and unchecked.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.interactor.SetTimeZonesInteractor
import com.lansalor.devices.utils.NetgearTimeZone

class SetTimeZonesInteractorImpl: SetTimeZonesInteractor {

    override fun invoke(arrayTimeZones: List<NetgearTimeZone>?) {
        VuezoneModel.setTimeZones(arrayTimeZones)
    }

}
