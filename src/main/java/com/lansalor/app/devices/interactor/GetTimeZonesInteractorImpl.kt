package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.interactor.GetTimeZonesInteractor
import com.lansalor.devices.utils.NetgearTimeZone

class GetTimeZonesInteractorImpl : GetTimeZonesInteractor {
    /**
     * Delegates to the static VuezoneModel (empty until the time zones are fetched); this class holds no state.
     */
    override fun invoke(): List<NetgearTimeZone> {
        return VuezoneModel.getTimeZones() ?: emptyList()
    }
}
