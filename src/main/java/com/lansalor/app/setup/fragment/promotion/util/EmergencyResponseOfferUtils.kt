package com.lansalor.app.setup.fragment.promotion.util

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.offers.domain.IsEmergencyResponseOfferAvailableInteractor
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.utils.VuezoneModel

/**
 * With locations enabled the offers repository decides; otherwise the value comes from
 * VuezoneModel.
 */
fun isEmergencyResponseOfferAvailable(): Boolean {
    if (UserLocationsStateUtils.isLocationsEnabled()) {
        return IsEmergencyResponseOfferAvailableInteractor(
            offersRepository = provideOffersRepository()
        ).invoke()
    }
    return VuezoneModel.isEmergencyResponseOfferAvailable()
}
