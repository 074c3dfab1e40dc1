package com.lansalor.ratls.connection.client.configuration

import com.lansalor.ratls.connection.client.interceptor.RatlsInterceptorFactory
import com.lansalor.ratls.utils.RatlsLogger

/**
 * Settings used to build an HTTP client: interceptors, logger, user agent and pinning flag.
 */
interface RatlsHttpClientConfiguration {

    fun getInterceptorFactories(): List<RatlsInterceptorFactory>

    fun getLogger(): RatlsLogger

    fun getUserAgent(): String

    fun isCertificatePinningEnabled(): Boolean
}
