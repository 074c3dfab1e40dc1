package com.lansalor.app.appflip

import android.content.Intent
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.logger.ArloLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppFlipIntentConverterTest {

    @Before
    fun quietLogs() {
        // The app's own loggers need its application object; here logging only has to accept calls.
        ArloLog.removeLoggers()
        ArloLog.addLogger(object : Logger {
            override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {}
        })
    }

    // The extras the assistant app puts on its account-linking request.
    private fun request() = Intent()
        .putExtra("CLIENT_ID", "client-1")
        .putExtra("SCOPE", arrayOf("profile", "devices"))
        .putExtra("REDIRECT_URI", "https://assistant.example/link")

    @Test
    fun linkingRequestBecomesAnAuthorizationRequestWithJoinedScopes() {
        val data = AppFlipIntentConverter().convert(request())!!

        assertEquals("client-1", data.clientId)
        assertEquals("profile,devices", data.scopes)
        assertEquals("https://assistant.example/link", data.redirectUri)
        assertEquals("code", data.responseType)
    }

    @Test
    fun linkingRequestMissingAnyExtraIsRefused() {
        for (key in listOf("CLIENT_ID", "SCOPE", "REDIRECT_URI")) {
            assertNull(key, AppFlipIntentConverter().convert(request().apply { removeExtra(key) }))
        }
    }
}
