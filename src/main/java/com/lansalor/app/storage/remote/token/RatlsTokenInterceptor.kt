/*
 * Adds a bearer token for one BaseStation to each request. When the response reports an expired
 * token, it refreshes the token once and resends. Tokens come from RatlsTokenRepo's callback API,
 * which is turned into blocking calls so that OkHttp's synchronous intercept can use them. When no
 * token is available, a locally built 404 response replaces the network reply, so a missing token
 * follows the same refresh-and-retry path as an expired one.
 */
package com.lansalor.app.storage.remote.token

import com.lansalor.devices.camera.BaseStation
import com.lansalor.logger.ArloLog
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class RatlsTokenInterceptor(val basestation: BaseStation) : Interceptor {

    private companion object {
        private const val DEFAULT_MEDIA_TYPE = "application/json"
        /**
         * 404 is the code read as an expired token, and it is also the code of the locally built
         * no-token response.
         */
        private const val TOKEN_EXPIRED_ERROR_CODE = 404
        private const val TOKEN_IS_NULL_ERROR_BODY = "{\"success\":false,\"msg\":\"token is null\"}"
        /**
         * Number of refresh-and-retry attempts after the first request.
         */
        private const val TRY_COUNT = 1
        private const val TAG = "RatlsTokenInterceptor"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        var token = getToken(basestation)
        // Starts from the no-token error so that a null token never reaches chain.proceed.
        var response: Response = provideResponseWithError(originalRequest)
        token?.let { response = chain.proceed(provideRequestWithToken(originalRequest, it)) }
        // Refresh the token and retry while the response reports an expired token
        for (tryCount in 0 until TRY_COUNT) {
            // With TRY_COUNT 1 the loop runs once with tryCount 0, so the last check is false
            // there. For example, a null first token yields the local 404, then one update, then
            // either a real response or the local 404 again.
            if (response.isSuccessful
                || response.code != TOKEN_EXPIRED_ERROR_CODE
                || tryCount >= TRY_COUNT
            ) {
                break
            }
            ArloLog.d(TAG, "Update token and retry")
            token = updateToken(basestation)
            // The rejected response is closed before being replaced so that its body is released.
            response.close()
            token?.let { response = chain.proceed(provideRequestWithToken(originalRequest, it)) }
                ?: run { response = provideResponseWithError(originalRequest) }
        }
        return response
    }

    private fun provideRequestWithToken(original: Request, token: String): Request {
        val requestBuilder: Request.Builder = original.newBuilder()
            .header("Authorization", "Bearer $token")
            .method(original.method, original.body)
        return requestBuilder.build()
    }

    private fun provideResponseWithError(request: Request): Response {
        return Response.Builder()
            .code(TOKEN_EXPIRED_ERROR_CODE)
            .message(TOKEN_IS_NULL_ERROR_BODY)
            .body(TOKEN_IS_NULL_ERROR_BODY.toResponseBody(DEFAULT_MEDIA_TYPE.toMediaType()))
            .protocol(Protocol.HTTP_1_1)
            .request(request).build()
    }

    /**
     * Blocks the calling OkHttp thread until RatlsTokenRepo delivers a refreshed token, which may
     * be null.
     */
    private fun updateToken(basestation: BaseStation): String? = runBlocking(Dispatchers.IO) {
        suspendCoroutine { cont ->
            RatlsTokenRepo.update(basestation, { token ->
                cont.resume(token)
            })
        }
    }

    /**
     * Uses the same blocking bridge as updateToken, but asks RatlsTokenRepo.get instead of update.
     */
    private fun getToken(basestation: BaseStation): String? = runBlocking(Dispatchers.IO) {
        suspendCoroutine { cont ->
            RatlsTokenRepo.get(basestation, { token ->
                cont.resume(token)
            })
        }
    }
}
