/*
 * Tells whether a service plan is a dealer plan, treating null as false.
 */
package com.lansalor.app.main.account.domain

import com.lansalor.app.service.ServicePlanModel

class HasDealerServicePlanInteractor(private val servicePlan: ServicePlanModel?) {
    operator fun invoke(): Boolean {
        return servicePlan?.isDealer ?: false
    }
}
