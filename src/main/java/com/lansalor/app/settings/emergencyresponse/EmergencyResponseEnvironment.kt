package com.lansalor.app.settings.emergencyresponse

import com.lansalor.app.communication.WebExtensionModuleEnvironment
import com.lansalor.app.configuration.ConfigurationsLibHelper

/**
 * Holds one endpoint set per backend environment. Each apiKey is the help center key for the
 * matching environment, read from configuration when the object is first used.
 */
class EmergencyResponseEnvironment {
    /**
     * This moduleName has no suffix. The other environments append their own name to it.
     */
    object Production : WebExtensionModuleEnvironment(
        baseUrl = "https://ocapi.service.example",
        apiKey = ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Prod).helpCenterApiKey,
        moduleName = "emergency-response",
        dashboardUrl = "https://my.service.example/direct-dispatch/#/direct-dispatch"
    )

    object GoldenQa : WebExtensionModuleEnvironment(
        baseUrl = "https://ocapi-qa2.service.example",
        apiKey = ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Gqa).helpCenterApiKey,
        moduleName = "emergency-response-goldenqa",
        dashboardUrl = "https://mygoldenqa.service.example/direct-dispatch/#/direct-dispatch"
    )

    object GoldenDev : WebExtensionModuleEnvironment(
        baseUrl = "https://ocapi-dev.service.example",
        apiKey = ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Dev).helpCenterApiKey,
        moduleName = "emergency-response-goldendev",
        dashboardUrl = "https://mygoldendev.service.example/direct-dispatch/#/direct-dispatch"
    )

    object Staging : WebExtensionModuleEnvironment(
        baseUrl = "https://ocapi-qa.service.example",
        apiKey = ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Staging).helpCenterApiKey,
        moduleName = "emergency-response-staging",
        dashboardUrl = "https://mystaging.service.example/direct-dispatch/#/direct-dispatch"
    )
}
