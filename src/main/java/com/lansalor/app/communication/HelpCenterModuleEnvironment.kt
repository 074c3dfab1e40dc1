/*
 * Help center module settings: the web extension settings plus a separate routeThisApiKey, with
 * the other four arguments passed straight to the parent.
 */
package com.lansalor.app.communication

open class HelpCenterModuleEnvironment(baseApiUrl: String,
                                       apiKey: String,
                                       val routeThisApiKey: String,
                                       resourceId: String,
                                       webPageUrl: String) : WebExtensionModuleEnvironment(baseApiUrl, apiKey, resourceId, webPageUrl)
