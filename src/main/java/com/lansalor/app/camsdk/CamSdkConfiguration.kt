/*
 * Maps each supported environment to a singleton holding its settings, read once from the
 * generated Configuration that ConfigurationsLibHelper supplies. The four nested objects each pass
 * their environment's configuration to the shared constructor, which copies it into read-only
 * properties.
 */
package com.lansalor.app.camsdk

import com.lansalor.app.configuration.ConfigurationsLibHelper
import com.lansalor.app.configuration.ConfigurationsLibHelper.getConfiguration
import com.lansalor.generated.Configuration

sealed class CamSdkConfiguration(configuration: Configuration) {

    val NAME: String = configuration.env
    val API_KEY: String = configuration.apiKey
    /**
     * The full API base is the base URL followed directly by its postfix, with no separator added
     * between them.
     */
    val BASE_URL: String = configuration.let { it.baseUrl + it.baseUrlPostfix }
    val PING_ID_APP_ID: String = configuration.pingIdAppId
    val PING_ID_SENDER_ID: String = configuration.pingIdSender
    val DREAM_FACTORY_USERNAME: String = configuration.dfUsername
    val DREAM_FACTORY_PASSWORD: String = configuration.dfPassword
    /**
     * Every environment reports zero here, because none of the four objects overrides this open
     * property.
     */
    open val DREAM_FACTORY_DURATION: Int = 0
    val ENVIRONMENT_SOURCE: String = configuration.envSource

    object Dev: CamSdkConfiguration(getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Dev))
    object Prod: CamSdkConfiguration(getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Prod))
    object Staging: CamSdkConfiguration(getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Staging))
    object Gqa: CamSdkConfiguration(getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Gqa))
}
