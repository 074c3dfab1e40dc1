package com.lansalor.app.configuration

import android.util.Base64
import com.lansalor.generated.Configuration

/**
 * Gives the build configuration of each supported back-end environment: the sign-in service's
 * address, environment name and source, and the keys of the services the app talks to. Keys that
 * this build was not given are empty. Configuration takes its values Base64-encoded, so they are
 * encoded here.
 */
object ConfigurationsLibHelper {

    enum class SupportedEnvironments(
        internal val env: String,
        internal val baseUrl: String
    ) {
        Prod("prod", "https://oauth.service.example"),
        Staging("staging", "https://oauth-qa.service.example"),
        Gqa("gqa", "https://oauth-qa.service.example"),
        Dev("dev", "https://oauth-dev.service.example")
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
            _baseUrl = encode(environment.baseUrl),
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
