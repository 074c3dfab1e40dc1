package com.lansalor.app.utils.web

import android.app.Application
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.logger.ArloLog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArloUrlTrustCheckerTest {

    @Before
    fun setUp() {
        ArloLog.addLogger(object : Logger {
            override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {}
        })
    }

    @After
    fun tearDown() {
        ArloLog.removeLoggers()
    }

    @Test
    fun onlyHttpsPagesOfTheOwnDomainAreTrusted() {
        val checker = ArloUrlTrustChecker()

        assertTrue(checker.isUrlTrusted("https://my.lansalor.com/help"))
        assertTrue(checker.isUrlTrusted("HTTPS://a.b.LANSALOR.com"))
        assertFalse(checker.isUrlTrusted("http://my.lansalor.com/help"))
        assertFalse(checker.isUrlTrusted("https://lansalor.com.example.org/"))
        assertFalse(checker.isUrlTrusted("https://notlansalor.com/"))
        assertFalse(checker.isUrlTrusted("not a url"))
    }
}
