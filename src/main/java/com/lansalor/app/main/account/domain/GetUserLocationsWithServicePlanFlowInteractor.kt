/*
 * Declares a callable that streams user locations, each paired with an optional service plan name.
 */
package com.lansalor.app.main.account.domain

import com.lansalor.app.main.account.model.UserLocationWithServicePlan
import kotlinx.coroutines.flow.Flow

interface GetUserLocationsWithServicePlanFlowInteractor {
    operator fun invoke(): Flow<List<UserLocationWithServicePlan>>
}
