/*
 * Answers whether a location has a service plan, building a fresh
 * HasServicePlanForLocationInteractor on each call.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.app.feed.interactor.HasServicePlanForLocationInteractor

internal fun hasServicePlanForLocation(
    locationId: String
): Boolean =
    HasServicePlanForLocationInteractor(locationId).invoke()
