/*
 * Turns an array of erasing-result flows into one flow of result arrays. It calls the coroutines
 * library's internal combine routine, which the suppressed visibility checks at the top make
 * reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lansalor.privacycenter.ui.fragments.resetdevices

import com.lansalor.privacycenter.domain.model.LocalStorageErasingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

// Emits the latest result of every flow as one array whenever any of them emits.
class CombinedErasingResultsFlow(private val flowArray: Array<Flow<LocalStorageErasingResult>>) :
    Flow<Array<LocalStorageErasingResult>> {
    override suspend fun collect(collector: FlowCollector<Array<LocalStorageErasingResult>>) {
        collector.combineInternal(
            flows = flowArray,
            arrayFactory = { arrayOfNulls<LocalStorageErasingResult>(flowArray.size) },
            transform = { collector.emit(it) }
        )
    }
}
