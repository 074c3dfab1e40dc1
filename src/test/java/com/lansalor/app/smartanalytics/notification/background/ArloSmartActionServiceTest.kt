/*
 * Checks that ArloSmartActionService throws IllegalArgumentException when started with no action,
 * and also when started with an action string it does not accept.
 */
package com.lansalor.app.smartanalytics.notification.background

import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArloSmartActionServiceTest {

    /**
     * runCatching turns a throw from create or startCommand into a return value, which is null
     * when the start succeeds, so each case becomes a single type check.
     */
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
