package com.lansalor.app.account.session.initializer

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.offers.domain.RefreshOffersInteractor
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.RefreshServicePlansInteractor
import com.lansalor.app.utils.initializer.SuspendInitializer
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Loads the user's service level at session start: the current service plans, then the offers
 * available for purchase. A failed plans refresh fails the initializer; a failed offers refresh is
 * only logged, the offers are loaded again when a screen asks for them.
 */
class ServiceLevelInitializer(
    private val servicePlanRepository: ServicePlanRepository,
    private val offersRepository: OffersRepository
) : SuspendInitializer() {

    override suspend fun initialize() {
        RefreshServicePlansInteractor(servicePlanRepository).invoke()
        try {
            RefreshOffersInteractor(offersRepository).invoke()
        } catch (exception: Exception) {
            ArloLog.w(TAG, "Offers refresh failed", exception)
        }
    }
}
