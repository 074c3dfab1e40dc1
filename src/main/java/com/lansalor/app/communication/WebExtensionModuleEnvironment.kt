/*
 * Settings for web-based modules, adding a resource ID and web page URL to the base URL and API
 * key.
 */
package com.lansalor.app.communication

open class WebExtensionModuleEnvironment(baseApiUrl: String,
                                         apiKey: String,
                                         val resourceId: String,
                                         val webPageUrl: String) : SimpleModuleEnvironment(baseApiUrl, apiKey)
