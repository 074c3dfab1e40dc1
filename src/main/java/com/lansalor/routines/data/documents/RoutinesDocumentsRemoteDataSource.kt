/*
 * Fetches, per location, either only the revisions or the full document set.
 */
package com.lansalor.routines.data.documents

interface RoutinesDocumentsRemoteDataSource {
    suspend fun getRoutinesDocumentsRevisions(locationId: String): RoutinesDocumentsRevisions

    suspend fun getRoutinesDocuments(locationId: String): RoutinesDocuments
}
