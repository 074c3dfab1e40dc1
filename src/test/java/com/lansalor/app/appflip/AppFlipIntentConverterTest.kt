/*
 * Checks how AppFlipIntentConverter turns an account-linking Intent into authorization data. A
 * complete request converts with its scope array joined by commas and a response type of "code". A
 * request lacking any one of the three extras converts to null.
 */
package com.lansalor.app.appflip

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppFlipIntentConverterTest {

    // The extras the assistant app puts on its account-linking request.
    private fun request() = Intent()
        .putExtra("CLIENT_ID", "client-1")
        .putExtra("SCOPE", arrayOf("profile", "devices"))
        .putExtra("REDIRECT_URI", "https://assistant.example/link")

    @Test
    fun linkingRequestBecomesAnAuthorizationRequestWithJoinedScopes() {
        // The `!!` fails the test at once if a complete request yields null.
        val data = AppFlipIntentConverter().convert(request())!!

        assertEquals("client-1", data.clientId)
        assertEquals("profile,devices", data.scopes)
        assertEquals("https://assistant.example/link", data.redirectUri)
        assertEquals("code", data.responseType)
    }

    @Test
    fun linkingRequestMissingAnyExtraIsRefused() {
        for (key in listOf("CLIENT_ID", "SCOPE", "REDIRECT_URI")) {
            // Each pass starts from a new request, so only one extra is missing at a time. The key
            // is the assertion message, so a failure names the extra whose removal was still
            // accepted.
            assertNull(key, AppFlipIntentConverter().convert(request().apply { removeExtra(key) }))
        }
    }
}
