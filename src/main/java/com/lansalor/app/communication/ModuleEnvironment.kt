/*
 * Sealed root of module settings, holding a base API URL and API key.
 */
package com.lansalor.app.communication

sealed class ModuleEnvironment(val baseApiUrl: String, val apiKey: String)
