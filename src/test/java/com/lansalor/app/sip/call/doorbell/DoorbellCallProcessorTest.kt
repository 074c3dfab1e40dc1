/*
 * Reads doorbell call info from a push data map through GCMMessage, and checks which payloads are
 * valid and which ones processDoorbellCallInfo refuses.
 */
package com.lansalor.app.sip.call.doorbell

import com.lansalor.app.gcmutils.GCMMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DoorbellCallProcessorTest {

    private fun callInfo(json: String) =
        GCMMessage(null).apply { parseMessage(mapOf("sipCallInfo" to json)) }.doorbellCallInfo

    @Test
    fun doorbellCallPushIsReadAndAnIncompleteOneIsRefused() {
        val call = callInfo("""{"id":"sip-1","password":"pw","domain":"sip.example.test","uniqueId":"u1_d9",
            "deviceName":"Front door","hasVideo":true}""")
        // The payload has no port, so the default 5060 is used.
        assertEquals(5060, call.port)
        assertEquals("sip-1", call.id)
        assertEquals("u1_d9", call.doorbellUniqueId)
        assertTrue(call.hasVideo())
        assertTrue(call.isValid)

        val noPassword = callInfo("""{"id":"sip-1","domain":"sip.example.test","uniqueId":"u1_d9"}""")
        assertFalse(noPassword.isValid)
        // Without a password the info is invalid and processing throws IllegalArgumentException; a
        // payload with port 0 is invalid too.
        assertTrue(runCatching { processDoorbellCallInfo(noPassword) }.exceptionOrNull() is IllegalArgumentException)
        assertFalse(callInfo("""{"id":"sip-1","password":"pw","domain":"d","uniqueId":"u","port":0}""").isValid)
    }
}
