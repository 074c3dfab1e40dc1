package com.lansalor.externalservices

import android.content.Context

/**
 * Extension of {@link Provider} which needs to access a {@link Context} when providing the service
 */
interface ContextBasedServiceProvider<T : Any?> : Provider {
    /**
     * Provides the service using the {@link Context} provided via the {@link ExternalServicesConfigurationHolder}
     */
    fun provide(context: Context): T
}
