/*
 * Builds an HttpLoggingInterceptor that sends each log line to the app logger at debug level under
 * the configured tag. The configured level is mapped onto the library's own levels.
 */
package com.lansalor.networking.configurator.retrofit.interceptor

import com.lansalor.logger.ArloLog
import com.lansalor.networking.configuration.item.LoggingConfigurationItem
import okhttp3.logging.HttpLoggingInterceptor

internal fun LoggingInterceptor(loggingConfiguration: LoggingConfigurationItem): HttpLoggingInterceptor {
    return HttpLoggingInterceptor { msg -> ArloLog.d(loggingConfiguration.tag, msg) }.apply {
        level = when (loggingConfiguration.level) {
            LoggingConfigurationItem.Level.HEADERS -> HttpLoggingInterceptor.Level.HEADERS
            // BODY logs headers and bodies too, so FULL is the most verbose of the three.
            LoggingConfigurationItem.Level.FULL -> HttpLoggingInterceptor.Level.BODY
            LoggingConfigurationItem.Level.BASIC -> HttpLoggingInterceptor.Level.BASIC
        }
    }
}
