/*
 * Retrofit GET of the device-support document; the leading slash discards any base-URL path.
 */
package com.lansalor.routines.data.kb.remote

import retrofit2.http.GET

internal interface KbArticlesService {

    @GET("/hmsweb/devicesupport/v3")
    suspend fun getKbArticles(): KbArticleResponseDto
}
