package com.lansalor.app.storage.remote

import com.lansalor.ratls.connection.client.configuration.RatlsHttpClientConfiguration
import com.lansalor.ratls.connection.client.configuration.RatlsHttpClientConfigurationProvider

class RatlsHttpConfigurationProvider : RatlsHttpClientConfigurationProvider {

    /**
     * Built on first access, then the same instance is returned every time.
     */
    override val configuration: RatlsHttpClientConfiguration by lazy { RatlsHttpConfiguration() }
}
