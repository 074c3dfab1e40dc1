/*
 * Declares the remote source of service plans metadata, which refresh fetches.
 */
package com.lansalor.app.offers.data

import com.lansalor.app.offers.model.PlansMetadata

interface ServicePlanMetadataRemoteDataStore {
    suspend fun getServicePlansMetadata(): PlansMetadata
}
