/*
 * Checks whether service plans, or plans with cloud storage, can be offered, in two forms. The
 * plain checks use interactors that read VuezoneModel. The ForLocations checks pass the repository
 * from provideOffersRepository() to their interactors. Each call builds a new interactor, so the
 * answer reflects the data at that moment.
 */
package com.lansalor.app.service

import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.offers.domain.HasAvailableServicePlansForLocationsInteractor
import com.lansalor.app.offers.domain.HasPlansWithCloudStorageAvailableForPurchaseForLocationsInteractor
import com.lansalor.app.service.offer.HasAvailableServicePlansInteractor
import com.lansalor.app.service.offer.HasPlansWithCloudStorageAvailableForPurchaseInteractor
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils

fun canPurchasePlanWithCloudStorage(): Boolean {
    // The interactor runs before the access check, so it is evaluated even when management is not
    // allowed.
    val hasPlans = HasPlansWithCloudStorageAvailableForPurchaseInteractor().invoke()
    // Both must hold. If subscription management is not allowed, the result is false whatever
    // plans exist.
    return FeaturesAccessUtils.isSubscriptionManagementAllowed() && hasPlans
}

fun canPurchasePlanWithCloudStorageForLocations(): Boolean {
    val hasPlans = HasPlansWithCloudStorageAvailableForPurchaseForLocationsInteractor(provideOffersRepository()).invoke()
    // This is the same rule as the plain check, applied to the plans that the repository reports
    // for locations.
    return FeaturesAccessUtils.isSubscriptionManagementAllowed() && hasPlans
}

fun hasAvailableServicePlans(): Boolean {
    return HasAvailableServicePlansInteractor().invoke()
}

fun hasAvailableServicePlansForLocations(): Boolean {
    return HasAvailableServicePlansForLocationsInteractor(provideOffersRepository()).invoke()
}

/**
 * The functions above as static methods, for callers that name them as ServicePlanUtils.x().
 */
object ServicePlanUtils {
    @JvmStatic fun canPurchasePlanWithCloudStorage() = com.lansalor.app.service.canPurchasePlanWithCloudStorage()
    @JvmStatic fun canPurchasePlanWithCloudStorageForLocations() = com.lansalor.app.service.canPurchasePlanWithCloudStorageForLocations()
    @JvmStatic fun hasAvailableServicePlans() = com.lansalor.app.service.hasAvailableServicePlans()
    @JvmStatic fun hasAvailableServicePlansForLocations() = com.lansalor.app.service.hasAvailableServicePlansForLocations()
}
