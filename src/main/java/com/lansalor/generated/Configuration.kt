/*
 * Holds eleven string settings. Each is passed in Base64-encoded and decoded to plain UTF-8 once,
 * at construction, so reading a property returns the decoded text directly.
 */
package com.lansalor.generated

import android.util.Base64

import kotlin.text.Charsets

class Configuration(_apiKey: String,
                    _baseUrl: String,
                    _baseUrlPostfix: String,
                    _dfPassword: String,
                    _dfUsername: String,
                    _env: String,
                    _envSource: String,
                    _helpCenterApiKey: String,
                    _pingIdAppId: String,
                    _pingIdSender: String,
                    _routeThisApiKey: String) {
    /**
     * Each property is decoded in declaration order while the constructor runs, and never again on
     * later reads.
     */
    val apiKey: String = process(_apiKey)
    val baseUrl: String = process(_baseUrl)
    val baseUrlPostfix: String = process(_baseUrlPostfix)
    val dfPassword: String = process(_dfPassword)
    val dfUsername: String = process(_dfUsername)
    val env: String = process(_env)
    val envSource: String = process(_envSource)
    val helpCenterApiKey: String = process(_helpCenterApiKey)
    val pingIdAppId: String = process(_pingIdAppId)
    val pingIdSender: String = process(_pingIdSender)
    val routeThisApiKey: String = process(_routeThisApiKey)

    private companion object {
        // Values arrive Base64-encoded without padding or line breaks.
        fun process(value: String): String {
            // NO_PADDING accepts input without trailing '=' characters. Input that is not valid
            // Base64 makes Base64.decode throw IllegalArgumentException, which aborts construction
            // of the whole object.
            val bytes : ByteArray  = Base64.decode(value, Base64.NO_WRAP or Base64.NO_PADDING);
            return String(bytes, Charsets.UTF_8)
        }

    }
}
