/*
 * Picks which environment configuration to use. A saved, non-empty environment name is looked up
 * by matching NAME. If there is none, the app's current URL is compared with known environment
 * URLs. If the URL is not recognised either, the choice falls back to the build flavor.
 */
@file:JvmName("CamSdkEnvironmentUtils")

package com.lansalor.app.camsdk

import com.lansalor.app.communication.Environment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.utils.PreferencesManagerProvider

fun getDefaultConfigurationFor(baseUrl: String): CamSdkConfiguration =
    when {
        // Production, GoldenQa and Staging need an exact URL match, while any URL with the dev
        // prefix selects Dev.
        baseUrl.contentEquals(Environment.Production.baseApiUrl) -> CamSdkConfiguration.Prod
        baseUrl.contentEquals(Environment.GoldenQa.baseApiUrl) -> CamSdkConfiguration.Gqa
        baseUrl.contentEquals(Environment.Staging.baseApiUrl) -> CamSdkConfiguration.Staging
        baseUrl.startsWith("https://mydev") -> CamSdkConfiguration.Dev
        else -> getDefaultConfigurationForBuildFlavor()
    }

/**
 * Flavor names are compared in lower case, and any unrecognised name maps to Prod.
 */
fun getDefaultConfigurationForBuildFlavor(): CamSdkConfiguration =
    // Flavor this build was made for
    "prod"
        .lowercase()
        .let { currentFlavor ->
            when (currentFlavor) {
                "prod" -> CamSdkConfiguration.Prod
                "gqa" -> CamSdkConfiguration.Gqa
                "staging" -> CamSdkConfiguration.Staging
                "dev" -> CamSdkConfiguration.Dev
                else -> CamSdkConfiguration.Prod
            }
        }

/**
 * A null or empty saved value skips the name lookup and uses the URL-based default instead.
 */
fun getSavedOrDefaultConfiguration(): CamSdkConfiguration =
    PreferencesManagerProvider.getPreferencesManager().camSdkEnv
        ?.takeIf { savedEnv -> savedEnv.isNotEmpty() }
        ?.let { savedEnv -> getEnvironmentConfigurationFor(savedEnv) }
        ?: getDefaultConfigurationFor(AppSingleton.getInstance().vuezoneUrl)

/**
 * Matching ignores case. If no object's NAME matches, first throws NoSuchElementException. !!
 * would throw for any subclass that is not an object.
 */
fun getEnvironmentConfigurationFor(environmentName: String): CamSdkConfiguration {
    return CamSdkConfiguration::class.sealedSubclasses
        .map { subClass ->
            subClass.objectInstance!!
        }.first { environment ->
            environment.NAME.equals(environmentName, true)
        }
}
