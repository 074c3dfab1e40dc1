/*
 * Saves one filter snapshot through the repository on the given coroutine context, which is IO by
 * default.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.model.FilterData
import com.lansalor.feed.data.repository.FilterRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class SaveFilterInteractor(
    private val filterRepo: FilterRepository,
    private val filterData: FilterData,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {

    suspend operator fun invoke() {
        withContext(coroutineContext) {
            filterRepo.saveFilter(filterData)
        }
    }
}
