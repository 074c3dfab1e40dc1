package com.lansalor.externalservices.configuration

import android.content.Context

/**
 * Some implementation depend on the current app session,
 * such data is encapsulated here and provided to each instance {@link ExternalServiceProvider} or {@link ContextBasedServiceProvider}
 */
data class Configuration(val accountLanguage: String, val context: Context)
