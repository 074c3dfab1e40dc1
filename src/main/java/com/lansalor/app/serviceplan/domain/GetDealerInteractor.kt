/*
 * Passes through the repository's dealer unchanged; the result is nullable, so callers must handle
 * an absent dealer.
 */
package com.lansalor.app.serviceplan.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Dealer

class GetDealerInteractor constructor(
    val repository: ServicePlanRepository
) {
    operator fun invoke(): Dealer? {
        return repository.getDealer()
    }
}
