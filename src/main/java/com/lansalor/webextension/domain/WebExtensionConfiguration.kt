package com.lansalor.webextension.domain

/**
 * What a web extension needs from the app: its back end, the page to load, the JS bridge and the
 * check of which URLs it may open.
 */
interface WebExtensionConfiguration {
    val baseUrl: String
    val apiKey: String
    val apiResourceId: String
    val jsBridgeActionsExecutor: JsBridgeCommonActionsExecutor
    val webPageUrl: String
    val isProdBuild: Boolean
    val userAgent: String
    val urlTrustChecker: UrlTrustChecker
}
