/*
 * Streams erasing results for one device; ClearAllLocalStorageInteractor combines these flows and
 * keeps the last emission.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.domain.model.LocalStorageErasingResult
import kotlinx.coroutines.flow.Flow

interface EraseLocalStoragesOfBaseStationInteractor {

    operator fun invoke(): Flow<LocalStorageErasingResult>
}
