/*
 * Declares a suspending fetch of the current service plans from the server.
 */
package com.lansalor.app.serviceplan.data

import com.lansalor.app.serviceplan.model.Plans

interface ServicePlanRemoteDataStore {
    suspend fun getServicePlans(): Plans
}
