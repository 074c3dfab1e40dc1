/*
 * Groups four web extension environments, one per backend tier. Each is built from a fixed host,
 * the help center API key of the matching configuration, a name and a web page address.
 */
package com.lansalor.app.settings.directdispatch

import com.lansalor.app.communication.WebExtensionEnvironment
import com.lansalor.app.configuration.ConfigurationsLibHelper

class DirectDispatchEnvironment {
    /**
     * Each Kotlin object is created on first access, so its configuration lookup runs at that
     * point; the enclosing class holds no state and only scopes the objects.
     */
    object Production :
        WebExtensionEnvironment("https://ocapi.camvendor.example", ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Prod).helpCenterApiKey, "emergency-response", "https://my.camvendor.example/direct-dispatch/#/direct-dispatch")

    object Staging :
        WebExtensionEnvironment("https://ocapi-qa.camvendor.example", ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Staging).helpCenterApiKey, "emergency-response-staging", "https://mystaging.camvendor.example/direct-dispatch/#/direct-dispatch")

    object GoldenQa :
        WebExtensionEnvironment("https://ocapi-qa2.camvendor.example", ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Gqa).helpCenterApiKey, "emergency-response-goldenqa", "https://mygoldenqa.camvendor.example/direct-dispatch/#/direct-dispatch")

    object GoldenDev : WebExtensionEnvironment("https://ocapi-dev.camvendor.example", ConfigurationsLibHelper.getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Dev).helpCenterApiKey, "emergency-response-goldendev", "https://mygoldendev.camvendor.example/direct-dispatch/#/direct-dispatch")
}
