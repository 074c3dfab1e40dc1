/*
 * Supplies a Google API key as a plain string.
 */
package com.lansalor.servicesfactories.platform

interface GoogleApiKeyProvider {

    fun getApiKey(): String
}
