/*
 * Declares the plan repository: a Flow of plans and a synchronous snapshot, lookups for partner
 * data, the dealer, metadata by plan code and a plan by location, and a suspending refresh.
 */
package com.lansalor.app.serviceplan.data

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.model.Dealer
import com.lansalor.app.serviceplan.model.PartnerData
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.app.serviceplan.model.Plans
import kotlinx.coroutines.flow.Flow

interface ServicePlanRepository {
    fun getPlans(): Flow<Plans?>
    fun getCurrentPlans(): Plans
    fun getPartnerData(): PartnerData?
    fun getPlanMetadataByPlanCode(planCode: String?): PlanMetadata?
    fun getDealer(): Dealer?
    fun getPlanByLocationId(locationId: String): Plan?

    suspend fun refresh()
}
