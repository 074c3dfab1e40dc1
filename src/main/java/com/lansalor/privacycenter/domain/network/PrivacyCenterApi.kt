/*
 * Declares the suspending Retrofit endpoints of the privacy center backend: device and library
 * resets, smart-client sessions, account deletion, refund status, support articles, partner
 * accounts, billing information and device removal. Most calls return a Response wrapper. The
 * all-devices library reset, the support articles and device removal return their body types
 * directly.
 */
package com.lansalor.privacycenter.domain.network

import com.lansalor.privacycenter.data.account.connected.remote.ConnectedAccount
import com.lansalor.privacycenter.data.activesessions.remote.ActiveSession
import com.lansalor.privacycenter.domain.model.Response
import com.lansalor.privacycenter.domain.model.ResultResponse
import com.lansalor.privacycenter.domain.network.model.AppToAppLinkRedirect
import com.lansalor.privacycenter.domain.network.model.BillingInformationResponse
import com.lansalor.privacycenter.domain.network.model.KbArticleResponse
import com.lansalor.privacycenter.domain.network.model.RefundResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PrivacyCenterApi {
    /**
     * Both query values are nullable, and Retrofit leaves out any query parameter whose value is
     * null.
     */
    @DELETE("/hmsweb/user/devices/reset")
    suspend fun resetDevice(@Query("uniqueId") uniqueId : String?, @Query("libraryCleanup")
    libraryCleanup: Boolean?) : Response<Unit>

    @DELETE("/hmsweb/user/library/reset")
    suspend fun resetLibrary(@Query("uniqueIds") uniqueId : String) : Response<Unit>

    /**
     * Hits the same endpoint as resetLibrary, sending "all" as uniqueIds when the caller passes no
     * argument.
     */
    @DELETE("/hmsweb/user/library/reset")
    suspend fun resetLibraryForALlDevices(@Query("uniqueIds") allDevices: String = "all") : ResultResponse

    @GET("/hmsweb/user/{userId}/client/smart/devices")
    suspend fun getActiveSessions(@Path("userId") userId : String) : Response<List<ActiveSession>>

    /**
     * A null clientId drops the query parameter from the request.
     */
    @DELETE("/hmsweb/user/{userId}/client/smart/devices/logout")
    suspend fun logoutActiveSession(@Path("userId") userId : String, @Query("clientId") clientId: String?) : Response<Unit>

    /**
     * The credentials travel as a JSON body converted by Gson.
     */
    @POST("/hmsweb/user/{userId}/account/reset")
    suspend fun deleteAccount(@Path("userId") userId: String, @Body body: UserCredentialsBody) : Response<Unit>

    @GET("/hmsweb/user/{userId}/account/refundStatus")
    suspend fun getRefundStatus(@Path("userId") userId: String) : Response<RefundResponse>

    @GET("/hmsweb/devicesupport/v3")
    suspend fun getKbArticles() : KbArticleResponse

    @GET("/hmsweb/user/{userId}/partners")
    suspend fun getConnectedAccounts(@Path("userId") userId: String) : Response<List<ConnectedAccount>>

    @DELETE("/hmsweb/user/{userId}/partners/close")
    suspend fun removeConnectedAccount(@Path("userId") userId: String, @Query("partnerId") partnerId: Long?) : Response<AppToAppLinkRedirect>

    @GET("/hmsweb/users/payment/billing/{user-payment-id}/v2")
    suspend fun getBillingInformation(@Path("user-payment-id") userPaymentId: String) : Response<BillingInformationResponse>

    @POST("/hmsweb/users/devices/v2/removeDevice")
    suspend fun removeDevice(@Body body: RemoveDeviceBody) : ResultResponse
}
