/*
 * Trust checker that accepts every URL string without looking at it.
 */
package com.lansalor.app.utils.web

import com.lansalor.webextension.domain.UrlTrustChecker

class NoRestrictionsUrlTrustChecker : UrlTrustChecker {
    override fun isUrlTrusted(url: String): Boolean {
        return true
    }
}
