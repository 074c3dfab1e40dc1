/*
 * Suspending contract with a single operation: refreshing routines documents.
 */
package com.lansalor.routines.domain.documents

interface RoutinesDocumentsRepository {
    suspend fun refresh()
}
