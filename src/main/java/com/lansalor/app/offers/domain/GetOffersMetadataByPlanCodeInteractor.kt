package com.lansalor.app.offers.domain

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.offers.model.PlanMetadata

/**
 * Returns metadata for service plans by plan code.
 *
 */
class GetOffersMetadataByPlanCodeInteractor(
    val repository: OffersRepository,
    val planCode: String
) {

    /**
     * The plan code is fixed when the interactor is built. Returns null when the repository has no
     * metadata for it.
     */
    operator fun invoke(): PlanMetadata? = repository.getOffersMetadataByPlanCode(planCode)
}
