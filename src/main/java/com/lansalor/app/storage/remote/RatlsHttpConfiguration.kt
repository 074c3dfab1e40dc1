/*
 * Supplies fixed settings for the RATLS HTTP client: an extended user agent string, two
 * interceptor factories, the app's logger and certificate pinning switched on. Each value is
 * computed once, when an instance is constructed.
 */
package com.lansalor.app.storage.remote

import com.lansalor.app.communication.UserAgent
import com.lansalor.app.storage.remote.logger.RatlsLoggerImpl
import com.lansalor.app.storage.remote.port.RatlsOpenPortInterceptorFactory
import com.lansalor.app.storage.remote.token.RatlsTokenInterceptorFactory
import com.lansalor.ratls.connection.client.configuration.RatlsHttpClientConfiguration
import com.lansalor.ratls.connection.client.interceptor.RatlsInterceptorFactory
import com.lansalor.ratls.utils.RatlsLogger

class RatlsHttpConfiguration : RatlsHttpClientConfiguration {

    override val userAgent: String = UserAgent.getExtended()

    /**
     * The open-port factory is listed before the token factory, and the list is built once per
     * configuration instance.
     */
    override val interceptorFactories: List<RatlsInterceptorFactory> = listOf(
        RatlsOpenPortInterceptorFactory(),
        RatlsTokenInterceptorFactory(),
    )

    override val logger: RatlsLogger = RatlsLoggerImpl()

    override val isCertificatePinningEnabled: Boolean = true
}
