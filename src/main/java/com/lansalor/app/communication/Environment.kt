/*
 * Defines the closed set of backend environments. Each one bundles API, account and OAuth base
 * URLs with help center, emergency response and privacy center module settings. Four predefined
 * singletons exist, and Custom builds one from a single API URL while borrowing module settings
 * from another environment. The companion holds the mutable current selection, which starts as
 * Production. It also resolves environments by name, API URL or build flavor, and unknown flavors
 * fall back to Production.
 */
package com.lansalor.app.communication

import com.lansalor.app.helpcenter.HelpCenterEnvironment
import com.lansalor.app.privacycenter.PrivacyCenterEnvironment
import com.lansalor.app.settings.emergencyresponse.EmergencyResponseEnvironment
import com.lansalor.logger.ArloLog

import kotlin.jvm.JvmStatic

sealed class Environment(val baseApiUrl: String,
                         val baseAccountClientUrl: String,
                         val helpCenterEnvironment: HelpCenterModuleEnvironment,
                         val emergencyResponseEnvironment: WebExtensionModuleEnvironment,
                         val privacyCenterEnvironment: PrivacyCenterEnvironment,
                         val baseOauthUrl: String) {

    /**
     * Taken from the Kotlin class simple name, so predefined objects are named like "GoldenQa" or
     * "Production", and every Custom instance is named "Custom".
     */
    val name: String
        get() = this::class.simpleName!!

    companion object {

        val TAG: String = Environment::class.java.simpleName

        /**
         * Shared, reassignable selection that starts as Production.
         */
        @JvmStatic
        var current: Environment = Production

        /**
         * Built on first access and holds only the four objects, so Custom instances are never
         * matched by the lookups below.
         */
        val predefinedEnvironments: List<Environment> by lazy {
            listOf(GoldenQa, GoldenDev, Production, Staging)
        }

        /**
         * Compares against name, so "Custom" and any other unknown name throw
         * IllegalArgumentException.
         */
        fun findByName(name: String): Environment =
                predefinedEnvironments.find { it.name == name }
                        ?: throw IllegalArgumentException("No environment found for: $name")

        /**
         * Returns the predefined environment with the given API URL, or a custom one
         * based on the environment of the fallback build flavor.
         */
        @JvmStatic
        fun findByBaseApiUrl(apiUrl: String, fallbackBuildFlavor: String): Environment =
                predefinedEnvironments.find { it.baseApiUrl == apiUrl }
                        ?: Custom(apiUrl, getEnvironmentByBuildFlavor(fallbackBuildFlavor))

        /**
         * Flavor strings match exactly and case-sensitively: "prod" gives Production, while "Prod"
         * logs a warning and also gives Production.
         */
        @JvmStatic
        fun getEnvironmentByBuildFlavor(buildFlavor: String): Environment = when (buildFlavor) {
            "prod" -> Production
            "staging" -> Staging
            "dev" -> GoldenDev
            "gqa" -> GoldenQa
            else -> {
                ArloLog.w(TAG, "Can't get Environment by providing Build Flavor. Return \"Production\" as Default")
                Production
            }
        }
    }

    object GoldenQa : Environment(
            "https://api-qa.service.example/hmsweb",
            "https://web-qa.service.example/account",
            HelpCenterEnvironment.GoldenQa,
            EmergencyResponseEnvironment.GoldenQa,
            PrivacyCenterEnvironment.GoldenQa,
            "https://oauth-qa.service.example")

    object GoldenDev : Environment(
            "https://api-dev.service.example/hmsweb",
            "https://web-dev.service.example/account",
            HelpCenterEnvironment.GoldenDev,
            EmergencyResponseEnvironment.GoldenDev,
            PrivacyCenterEnvironment.GoldenDev,
            "https://oauth-dev.service.example")

    object Production : Environment(
            "https://api.service.example/hmsweb",
            "https://web.service.example/account",
            HelpCenterEnvironment.Production,
            EmergencyResponseEnvironment.Production,
            PrivacyCenterEnvironment.Production,
            "https://oauth.service.example")

    object Staging : Environment(
            "https://api-staging.service.example/hmsweb",
            "https://web-staging.service.example/account",
            HelpCenterEnvironment.Staging,
            EmergencyResponseEnvironment.Staging,
            PrivacyCenterEnvironment.Staging,
            "https://oauth-qa.service.example")

    /**
     * Every "hmsweb" in singleUrl becomes "account" for the account URL, so ".../hmsweb" turns
     * into ".../account". The privacy center gets singleUrl with a trailing slash.
     */
    class Custom(singleUrl: String, sourceEnvironment: Environment) : Environment(
            singleUrl,
            singleUrl.replace("hmsweb", "account"),
            sourceEnvironment.helpCenterEnvironment,
            sourceEnvironment.emergencyResponseEnvironment,
            PrivacyCenterEnvironment.Custom("$singleUrl/"),
            sourceEnvironment.baseOauthUrl
    )
}
