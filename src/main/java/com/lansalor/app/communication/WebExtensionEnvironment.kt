/*
 * Holds an API base URL, API key, resource id and web page URL as read-only strings.
 */
package com.lansalor.app.communication

open class WebExtensionEnvironment(val baseApiUrl : String, val apiKey : String, val resourceId : String, val webPageUrl : String){
}
