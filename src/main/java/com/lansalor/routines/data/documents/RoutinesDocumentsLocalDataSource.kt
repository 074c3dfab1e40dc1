/*
 * Persists document revisions per location id; reading them back may yield null.
 */
package com.lansalor.routines.data.documents

interface RoutinesDocumentsLocalDataSource {
    suspend fun saveRevisions(locationId: String, revisions: RoutinesDocumentsRevisions)

    suspend fun getRoutinesDocumentsVersions(locationId: String): RoutinesDocumentsRevisions?
}
