package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FilterRepository
import com.lansalor.feed.database.model.Filter
import kotlinx.coroutines.flow.Flow

/**
 * The feed filter saved for the current location, as it changes.
 */
class GetFilterAsFlowInteractor(
    private val filterRepo: FilterRepository
) {
    operator fun invoke(): Flow<Filter?> = filterRepo.filterAsFlow
}
