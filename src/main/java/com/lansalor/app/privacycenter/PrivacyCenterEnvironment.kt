package com.lansalor.app.privacycenter

/**
 * Environments differ only by base URL. Each URL ends with "/", so relative paths can be appended
 * directly.
 */
sealed class PrivacyCenterEnvironment(
    val baseApiUrl: String
) {
    object Staging : PrivacyCenterEnvironment(
        baseApiUrl = "https://api-staging.service.example/hmsweb/"
    )
    object Production : PrivacyCenterEnvironment(
        baseApiUrl = "https://api.service.example/hmsweb/"
    )

    object GoldenDev : PrivacyCenterEnvironment(
        baseApiUrl = "https://api-goldendev.service.example/hmsweb/"
    )

    object GoldenQa : PrivacyCenterEnvironment(
        baseApiUrl = "https://api-goldenqa.service.example/hmsweb/"
    )

    /** The privacy center of a custom API server: the same server, as in every predefined environment. */
    class Custom(baseApiUrl: String) : PrivacyCenterEnvironment(baseApiUrl)
}
