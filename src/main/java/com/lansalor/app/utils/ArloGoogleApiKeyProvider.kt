package com.lansalor.app.utils

import com.lansalor.servicesfactories.platform.GoogleApiKeyProvider

class ArloGoogleApiKeyProvider constructor(
    override val apiKey: String
) : GoogleApiKeyProvider {

    /**
     * Reads the key from application meta-data under the Google Maps/Places API key name.
     */
    constructor() : this(AppSingleton.getInstance().getMetadata("com.google.android.GOOGLE_API_KEY"))

}

fun provideGoogleApiKeyProvider(): GoogleApiKeyProvider = ArloGoogleApiKeyProvider()
