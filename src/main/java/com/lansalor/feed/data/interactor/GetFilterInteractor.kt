package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FilterRepository
import com.lansalor.feed.database.model.Filter

/**
 * The feed filter saved for the current location, or null.
 */
class GetFilterInteractor(
    private val filterRepo: FilterRepository
) {
    suspend operator fun invoke(): Filter? = filterRepo.getFilter()
}
