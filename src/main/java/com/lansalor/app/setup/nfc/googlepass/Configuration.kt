package com.lansalor.app.setup.nfc.googlepass

import com.lansalor.app.setup.nfc.googlepass.domain.GetGooglePassPrivateKeyInteractor
import com.lansalor.app.utils.AppSingleton
import java.security.interfaces.RSAPrivateKey

/**
 * Google Api configuration
 */
object Configuration {
    /**
     * Reading ORIGINS, SCOPES or the private key runs the init block below; const values are
     * inlined and do not.
     */
    val ORIGINS = listOf("http://localhost:8080")
    val SCOPES = listOf(
        "https://www.googleapis.com/auth/wallet_object.issuer"
    )
    const val APPLICATION_NAME = "Arlo"

    /** The service account email address. */
    const val SERVICE_ACCOUNT_EMAIL_ADDRESS =
        "wallet-issuer@example-project.iam.gserviceaccount.com"

    /** The service account file. */
    const val SERVICE_ACCOUNT_FILE = "google-pass-key.json"

    /** The service account's private key. */
    var SERVICE_ACCOUNT_PRIVATE_KEY: RSAPrivateKey

    /**
     * This runs once, on first access, and needs AppSingleton ready. If key loading throws,
     * Configuration fails to initialize.
     */
    init {
        val assetManager = AppSingleton.getInstance().assets
        SERVICE_ACCOUNT_PRIVATE_KEY = GetGooglePassPrivateKeyInteractor(assetManager).invoke()
    }

    /** The Google Wallet issuer ID. */
    const val ISSUER_ID = "YOUR_ISSUER_ID"

    /** Audience is always set to Google. */
    const val AUDIENCE = "google"

    /** JWT Type is always set to "savetowallet". */
    const val JWT_TYPE = "savetowallet"

    // Generic object vars
    const val CLASS_ID = "$ISSUER_ID.maple-nfc-generic"

    /**
     * The logo is fetched from this URL, so it must stay publicly reachable.
     */
    const val GENERIC_PASS_LOGO_URL =
        "https://play-lh.googleusercontent.com/CFwGlV1KjKx4nU5A1vlSvmd2r5AKADCsxYts9LKkRdGF4NufuyYNicFF9cmVPWCeHho=w480-h960-rw"
    const val GENERIC_PASS_HEX_BACKGROUND_COLOR = "#101f37"
    const val GENERIC_PASS_TITLE = "Arlo"
}
