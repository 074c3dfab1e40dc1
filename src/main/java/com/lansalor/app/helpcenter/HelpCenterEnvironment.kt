/*
 * Defines four fixed help center environments, each pairing a base API host, resource id and web
 * page URL with a help center key and a routeThisApiKey. Both keys are read from the
 * ConfigurationsLibHelper environment that matches the object. Each object is a Kotlin singleton,
 * so its keys are looked up once, when the object is first initialized. The outer class holds no
 * state and only groups the objects.
 */
package com.lansalor.app.helpcenter

import com.lansalor.app.communication.HelpCenterModuleEnvironment
import com.lansalor.app.configuration.ConfigurationsLibHelper

@Suppress("ClassName", "UNUSED")
class HelpCenterEnvironment {

    /**
     * Reads the Prod configuration once per key; resourceId concatenates to "helpcenter", and
     * webPageUrl points at the plain helpcenter host.
     */
    object Production : HelpCenterModuleEnvironment(
            baseApiUrl = "https://ocapi.camvendor.example",
            apiKey = ConfigurationsLibHelper
                .getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Prod)
                .helpCenterApiKey,
            routeThisApiKey = ConfigurationsLibHelper
                .getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Prod)
                .routeThisApiKey,
            resourceId = "help" + "center",
            webPageUrl = "https://help" + "center.camvendor.example/"
    )

    /**
     * Takes its keys from the Gqa configuration and uses the qa2 API host, which differs from the
     * qa host Staging uses.
     */
    object GoldenQa : HelpCenterModuleEnvironment(
            baseApiUrl = "https://ocapi-qa2.camvendor.example",
            apiKey = ConfigurationsLibHelper
                .getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Gqa)
                .helpCenterApiKey,
            routeThisApiKey = ConfigurationsLibHelper
                .getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Gqa)
                .routeThisApiKey,
            resourceId = "help" + "center-goldenqa",
            webPageUrl = "https://help" + "center-goldenqa.camvendor.example/"
    )

    /**
     * Takes its keys from the Staging configuration, and its resource id and page host carry the
     * "-staging" suffix.
     */
    object Staging : HelpCenterModuleEnvironment(
            baseApiUrl = "https://ocapi-qa.camvendor.example",
            apiKey = ConfigurationsLibHelper
                .getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Staging)
                .helpCenterApiKey,
            routeThisApiKey = ConfigurationsLibHelper
                .getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Staging)
                .routeThisApiKey,
            resourceId = "help" + "center-staging",
            webPageUrl = "https://help" + "center-staging.camvendor.example/"
    )
    /**
     * Takes its keys from the Dev configuration, and its resource id and page host carry the
     * "-goldendev" suffix.
     */
    object GoldenDev : HelpCenterModuleEnvironment(
        baseApiUrl = "https://ocapi-dev.camvendor.example",
            apiKey = ConfigurationsLibHelper
                .getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Dev)
                .helpCenterApiKey,
            routeThisApiKey = ConfigurationsLibHelper
                .getConfiguration(ConfigurationsLibHelper.SupportedEnvironments.Dev)
                .routeThisApiKey,
            resourceId = "help" + "center-goldendev",
            webPageUrl = "https://help" + "center-goldendev.camvendor.example/"
    )

}
