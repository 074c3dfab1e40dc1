package com.lansalor.app.configuration

import android.util.Base64
import com.lansalor.generated.Configuration

/**
 * Gives the build configuration of each supported back-end environment: the sign-in service's
 * address, environment name and source, and the keys of the services the app talks to. Keys that
 * this build was not given are empty. Configuration takes its values Base64-encoded, so they are
 * encoded here. The system property "configurations.baseUrl", when set, replaces the sign-in
 * service's address of every environment (runs on this machine point it at a local server).
 */
object ConfigurationsLibHelper {

    enum class SupportedEnvironments(
        internal val env: String,
        internal val baseUrl: String
    ) {
        Prod("prod", "https://oauth.example.com"),
        Staging("staging", "https://oauth-qa.example.com"),
        Gqa("gqa", "https://oauth-qa.example.com"),
        Dev("dev", "https://oauth-dev.example.com")
    }

    private val configurations = mutableMapOf<SupportedEnvironments, Configuration>()

    /**
     * Built once per environment and kept.
     */
    @JvmStatic
    fun getConfiguration(environment: SupportedEnvironments): Configuration =
        synchronized(configurations) {
            configurations.getOrPut(environment) { createConfiguration(environment) }
        }

    /**
     * The password of zipped logcat archives; like the other keys, this build was not given one,
     * so it is empty.
     */
    @JvmStatic
    fun getLogCatZipfilePassword(): String = ""

    private fun createConfiguration(environment: SupportedEnvironments): Configuration =
        Configuration(
            _apiKey = encode(""),
            _baseUrl = encode(System.getProperty("configurations.baseUrl") ?: environment.baseUrl),
            _baseUrlPostfix = encode(""),
            _dfPassword = encode(""),
            _dfUsername = encode(""),
            _env = encode(environment.env),
            _envSource = encode(environment.env),
            _helpCenterApiKey = encode(""),
            _pingIdAppId = encode(""),
            _pingIdSender = encode(""),
            _routeThisApiKey = encode("")
        )

    private fun encode(value: String): String =
        Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP or Base64.NO_PADDING)
}
