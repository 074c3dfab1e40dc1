/*
 * Retrofit endpoints for a location's automation documents. getRevisions calls the same path with
 * revisions=true and gets per-section revision numbers.
 */
package com.lansalor.routines.data.documents.remote

import retrofit2.http.GET
import retrofit2.http.Query

interface RoutinesDocumentsApi {
    @GET("/hmsweb/automation/v3?revisions=true")
    suspend fun getRevisions(@Query("locationId") locationId: String): RoutinesDocumentsRevisionsDto

    @GET("/hmsweb/automation/v3")
    suspend fun getRoutinesDocuments(@Query("locationId") locationId: String): RoutinesDocumentsDto
}
