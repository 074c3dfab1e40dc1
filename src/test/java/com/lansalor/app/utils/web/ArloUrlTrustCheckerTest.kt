/*
 * Checks which URLs the checker trusts. Only https links whose host is the own domain or one of
 * its subdomains pass, with letter case ignored in both scheme and host. Plain http, a host that
 * only contains the domain in a longer name, and text that is not a URL are all refused.
 */
package com.lansalor.app.utils.web

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArloUrlTrustCheckerTest {

    @Test
    fun onlyHttpsPagesOfTheOwnDomainAreTrusted() {
        val checker = ArloUrlTrustChecker()

        assertTrue(checker.isUrlTrusted("https://my.lansalor.com/help"))
        assertTrue(checker.isUrlTrusted("HTTPS://a.b.LANSALOR.com"))
        assertFalse(checker.isUrlTrusted("http://my.lansalor.com/help"))
        // The domain appearing in front of another host, or glued onto another name, does not
        // count as a match.
        assertFalse(checker.isUrlTrusted("https://lansalor.com.example.org/"))
        assertFalse(checker.isUrlTrusted("https://notlansalor.com/"))
        assertFalse(checker.isUrlTrusted("not a url"))
    }
}
