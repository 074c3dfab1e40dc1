/*
 * Hands the RATLS client factory a single configuration per provider, built on the first
 * getConfiguration call and returned unchanged afterwards.
 */
package com.lansalor.app.storage.remote

import com.lansalor.ratls.connection.client.configuration.RatlsHttpClientConfiguration
import com.lansalor.ratls.connection.client.configuration.RatlsHttpClientConfigurationProvider

class RatlsHttpConfigurationProvider : RatlsHttpClientConfigurationProvider {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
     * instance.
     */
    private val ratlsHttpConfiguration: RatlsHttpClientConfiguration by lazy { RatlsHttpConfiguration() }

    override fun getConfiguration(): RatlsHttpClientConfiguration = ratlsHttpConfiguration
}
