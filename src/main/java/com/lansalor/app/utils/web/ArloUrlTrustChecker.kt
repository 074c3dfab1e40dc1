/*
 * Treats a URL string as trusted only if java.net.URL can parse it, its scheme is https and its
 * host's last two labels equal ARLO_DOMAIN, ignoring case. A string that fails to parse is logged
 * and rejected.
 */
package com.lansalor.app.utils.web

import com.lansalor.logger.ArloLog
import com.lansalor.webextension.domain.UrlTrustChecker
import java.net.MalformedURLException
import java.net.URL

class ArloUrlTrustChecker : UrlTrustChecker {

    override fun isUrlTrusted(url: String): Boolean {
        try {
            val urlObject = URL(url)
            // Both checks must pass. A host with fewer than two labels is compared whole, so
            // "lansalor.com" itself passes.
            return urlObject.protocol?.equals("https", ignoreCase = true) == true &&
                    urlObject.getDomain()?.equals(ARLO_DOMAIN, ignoreCase = true) == true
        } catch (e: MalformedURLException) {
            ArloLog.w(TAG, "url($url) is malformed", e)
            return false
        }
    }

    /**
     * Keeps the last two dot-separated host labels. For example, "a.b.lansalor.com" gives "lansalor.com".
     */
    private fun URL.getDomain(): String? {
        val domainParts = this.host?.split('.')
        return domainParts?.takeLast(2)?.joinToString(".")
    }

    private companion object {
        @Deprecated("")
        const val ARLO_DOMAIN = "lansalor.com"
        val TAG: String = ArloUrlTrustChecker::class.simpleName!!
    }
}
