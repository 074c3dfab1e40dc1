/*
 * Describes settings an HTTP client reads: interceptor factories, a logger, a user agent and a
 * certificate-pinning switch.
 */
package com.lansalor.ratls.connection.client.configuration

import com.lansalor.ratls.connection.client.interceptor.RatlsInterceptorFactory
import com.lansalor.ratls.utils.RatlsLogger

interface RatlsHttpClientConfiguration {

    val interceptorFactories: List<RatlsInterceptorFactory>

    val logger: RatlsLogger

    val userAgent: String

    val isCertificatePinningEnabled: Boolean
}
