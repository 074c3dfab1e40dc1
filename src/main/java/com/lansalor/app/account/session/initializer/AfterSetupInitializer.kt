/*
 * Combines two initializers into one composed initializer: the service-level initializer, built
 * from the service plan and offers repositories, and the devices initializer.
 */
package com.lansalor.app.account.session.initializer

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.utils.initializer.ComposedInitializer

class AfterSetupInitializer(
    servicePlanRepository: ServicePlanRepository,
    offersRepository: OffersRepository
) : ComposedInitializer(
    ServiceLevelInitializer(servicePlanRepository, offersRepository),
    DevicesInitializer()
)
