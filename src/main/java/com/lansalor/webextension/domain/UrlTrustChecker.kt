package com.lansalor.webextension.domain

/**
 * Decides which URLs the extension web view may open.
 */
interface UrlTrustChecker {
    fun isUrlTrusted(url: String): Boolean
}
