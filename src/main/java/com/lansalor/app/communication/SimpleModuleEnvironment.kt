/*
 * Open, concrete module settings carrying only the base URL and API key.
 */
package com.lansalor.app.communication

open class SimpleModuleEnvironment(baseApiUrl: String, apiKey: String) : ModuleEnvironment(baseApiUrl, apiKey)
