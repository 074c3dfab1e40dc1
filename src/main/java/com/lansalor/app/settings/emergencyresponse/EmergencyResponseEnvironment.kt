/*
 * Defines four fixed environment settings for the emergency response web extension: Production,
 * GoldenQa, GoldenDev and Staging. Each object gives a base API URL, a resource id, a web page
 * URL, and an API key read from the matching ConfigurationsLibHelper environment. The outer class
 * has no members and only groups the objects. Production's resource id has no suffix, while the
 * other three add their environment name.
 */
package com.lansalor.app.settings.emergencyresponse

import com.lansalor.app.communication.WebExtensionModuleEnvironment
import com.lansalor.app.configuration.ConfigurationsLibHelper

class EmergencyResponseEnvironment {
    /**
     * As a Kotlin object, this is created on first access, so its API key lookup runs then rather
     * than at app start.
     */
    object Production : WebExtensionModuleEnvironment(
        baseApiUrl = "https://ocapi.service.example",
        apiKey = ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Prod).helpCenterApiKey,
        resourceId = "emergency-response",
        webPageUrl = "https://my.service.example/direct-dispatch/#/direct-dispatch"
    )

    object GoldenQa : WebExtensionModuleEnvironment(
        baseApiUrl = "https://ocapi-qa2.service.example",
        apiKey = ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Gqa).helpCenterApiKey,
        resourceId = "emergency-response-goldenqa",
        webPageUrl = "https://mygoldenqa.service.example/direct-dispatch/#/direct-dispatch"
    )

    object GoldenDev : WebExtensionModuleEnvironment(
        baseApiUrl = "https://ocapi-dev.service.example",
        apiKey = ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Dev).helpCenterApiKey,
        resourceId = "emergency-response-goldendev",
        webPageUrl = "https://mygoldendev.service.example/direct-dispatch/#/direct-dispatch"
    )

    object Staging : WebExtensionModuleEnvironment(
        baseApiUrl = "https://ocapi-qa.service.example",
        apiKey = ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Staging).helpCenterApiKey,
        resourceId = "emergency-response-staging",
        webPageUrl = "https://mystaging.service.example/direct-dispatch/#/direct-dispatch"
    )
}
