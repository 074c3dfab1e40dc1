/*
 * Describes a locally persisted Offers value that can be observed as a flow, saved or removed.
 */
package com.lansalor.app.offers.data

import com.lansalor.app.offers.model.Offers

import kotlinx.coroutines.flow.Flow

interface OffersLocalDataStore {

    fun get(): Flow<Offers>

    suspend fun save(offers: Offers)

    suspend fun remove()

}
