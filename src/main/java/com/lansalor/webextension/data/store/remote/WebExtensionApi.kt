/*
 * Declares two calls: one trades the access token and a GetJwtRequest for a signed token, the
 * other asks whether new content is available; both answers arrive inside WebResponse.
 */
package com.lansalor.webextension.data.store.remote

import com.lansalor.webextension.data.store.model.Data
import com.lansalor.webextension.data.store.remote.model.GetJwtRequest
import com.lansalor.webextension.data.store.remote.model.NewContentData
import com.lansalor.webextension.data.store.remote.model.WebResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Web-extension back end (the configuration's baseUrl), called through Retrofit with the app's
 * access token.
 */
interface WebExtensionApi {

    /**
     * Nothing goes over the network until the returned Call is executed or enqueued.
     */
    @POST("auth/jwt")
    fun getJwt(
        @Header("Authorization") accessToken: String,
        @Body request: GetJwtRequest
    ): Call<WebResponse<Data>>

    @GET("content/new")
    fun isNewContentAvailable(
        @Header("Authorization") accessToken: String
    ): Call<WebResponse<NewContentData>>
}
