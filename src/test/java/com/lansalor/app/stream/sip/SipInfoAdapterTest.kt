/*
 * Checks that SipInfoAdapter builds a SipInfo from the server's JSON keys and ignores unknown ones
 * such as extra. A missing port becomes 0 and a missing conferenceId becomes null.
 */
package com.lansalor.app.stream.sip

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class SipInfoAdapterTest {

    @Test
    fun sipStreamingInfoIsReadFromTheServersKeys() {
        // Equality with a fully built SipInfo checks all six fields at once, in constructor order.
        val info = SipInfoAdapter().convert(JSONObject(
            """{"id":"u1","calleeUri":"sip:cam@example.com","domain":"example.com","port":5061,"conferenceId":"c9","password":"pw","extra":1}"""))
        assertEquals(SipInfo("u1", "sip:cam@example.com", "example.com", 5061, "c9", "pw"), info)

        val noPort = SipInfoAdapter().convert(JSONObject("""{"id":"u1","calleeUri":"sip:cam","domain":"d","password":"pw"}"""))
        assertEquals(0, noPort.port)
        assertEquals(null, noPort.conferenceId)
    }
}
