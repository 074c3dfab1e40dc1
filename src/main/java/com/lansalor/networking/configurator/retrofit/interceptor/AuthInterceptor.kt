/*
 * Sets authentication headers on each request according to the configured AuthConfigurationItem.
 * For ArloAuth, the token provider is asked for a token on every request, and that token is sent
 * with the auth version. A null token logs a warning and stops the request with an
 * IllegalArgumentException.
 */
package com.lansalor.networking.configurator.retrofit.interceptor

import com.lansalor.logger.ArloLog
import com.lansalor.networking.configuration.item.AuthConfigurationItem
import okhttp3.Request

internal class AuthInterceptor(private val authConfiguration: AuthConfigurationItem) : BaseOkhttpRequestInterceptor() {

    override fun Request.Builder.intercept(originalRequest: Request): Request.Builder {
        when (authConfiguration) {
            is AuthConfigurationItem.ArloAuth -> {
                // The provider is queried per request rather than once, so a replaced token is
                // used from the next request on.
                val token = authConfiguration.tokenProvider()
                if (token != null) {
                    this.addHeader("Authorization", token)
                    this.addHeader("Auth-Version", authConfiguration.authVersion)
                } else {
                    val errorMessage = "Token is null for call - ${originalRequest.url}"
                    ArloLog.w("AuthInterceptor", "intercept: token provider returns null token for ${originalRequest.url}")
                    throw IllegalArgumentException(errorMessage)
                }
            }
        }

        return this
    }


}
