package com.lansalor.app.smartanalytics.notification.background

import android.app.Application
import android.content.Intent
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.logger.ArloLog
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArloSmartActionServiceTest {

    @Before
    fun silentLogging() {
        ArloLog.removeLoggers()
        ArloLog.addLogger(object : Logger {
            override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {}
        })
    }

    private fun start(intent: Intent) = runCatching {
        Robolectric.buildService(ArloSmartActionService::class.java, intent).create().startCommand(0, 1)
    }.exceptionOrNull()

    @Test
    fun malformedActionIntentsAreRefusedBeforeAnyWork() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(start(Intent(app, ArloSmartActionService::class.java)) is IllegalArgumentException)
        assertTrue(
            start(Intent(app, ArloSmartActionService::class.java)
                .setAction("com.lansalor.app.ArloSmartActionIntentService.ACTION_SMART_REMOVED")) is IllegalArgumentException
        )
    }
}
