/*
 * Answers the routines feature's subscription questions from the app's account data: whether there
 * is a paid subscription, an emergency response plan for the current location, and an emergency
 * response offer.
 */
package com.lansalor.app.routines.data

import com.lansalor.app.alarm.provideIsEmergencyResponseOfferAvailableInteractor
import com.lansalor.app.offers.domain.IsLocationSubscriptionSupportsERInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.domain.smart.SubscriptionProvider

/**
 * Every check reads the current plans again; the plan check is for the current location.
 */
class SubscriptionProviderImpl(
    private val locationsDataSource: LocationsDataSource
) : SubscriptionProvider {

    override fun hasPaidSubscription(): Boolean = VuezoneModel.hasPaidSubscription()

    /**
     * Builds a new interactor on each call and reads the location id at call time, so a change of
     * current location shows up on the next check.
     */
    override fun hasEmergencyResponsePlan(): Boolean =
        IsLocationSubscriptionSupportsERInteractor(provideServicePlanRepository())
            .invoke(locationsDataSource.getCurrentLocationId())

    override fun hasEmergencyResponseOffer(): Boolean =
        provideIsEmergencyResponseOfferAvailableInteractor().invoke()
}
