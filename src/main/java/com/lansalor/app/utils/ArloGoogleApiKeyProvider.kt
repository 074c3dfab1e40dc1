/*
 * Serves a Google API key to GoogleApiKeyProvider users; the no-argument constructor reads it from
 * AppSingleton's metadata under the Google key name.
 */
package com.lansalor.app.utils

import com.lansalor.servicesfactories.platform.GoogleApiKeyProvider

class ArloGoogleApiKeyProvider constructor(
    private val apiKey: String
) : GoogleApiKeyProvider {

    override fun getApiKey(): String = apiKey

    constructor() : this(AppSingleton.getInstance().getMetadata("com.google.android.GOOGLE_API_KEY"))

}

fun provideGoogleApiKeyProvider(): GoogleApiKeyProvider = ArloGoogleApiKeyProvider()
