/*
 * Retrofit endpoints: a body-less PUT that triggers account migration and a GET that fetches
 * device support article data.
 */
package com.lansalor.migration.data.account.remote

import com.lansalor.networking.base.BaseResponse
import retrofit2.http.GET
import retrofit2.http.PUT

interface MigrationService {
    @PUT("/hmspayment/users/location/migrate")
    suspend fun migrateAccount(): BaseResponse<out Any>

    @GET("/hmsweb/devicesupport/v3")
    suspend fun getKbArticles(): KbArticleResponse
}
