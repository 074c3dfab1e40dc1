/*
 * Checks how stream error codes map to BasestationError and how StreamingErrorAdapter reports
 * them. Each known code comes back as its own text under INFO_failure_code, with
 * INFO_failure_reason equal to what StreamingErrorToMessageAdapter makes of the same error.
 */
package com.lansalor.app.stream.error

import com.lansalor.app.measurement.StreamingErrorAdapter
import com.lansalor.app.measurement.StreamingErrorToMessageAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BasestationErrorTest {

    @Test
    fun streamErrorCodesAreReportedBackWithTheirOwnCodeAndReason() {
        val info = StreamingErrorAdapter()
        val message = StreamingErrorToMessageAdapter()
        for (code in listOf(4202, 4006, 4030, 4011, 4015, 4404)) {
            val error = BasestationError.fromCode(code)!!
            val reported = info.convert(error)!!
            assertEquals(code.toString(), reported["INFO_failure_code"])
            assertEquals(message.convert(error), reported["INFO_failure_reason"])
        }
        // StreamUtils uses these levels to choose restart or end: 4011 and 4030 are fatal and 4006
        // is normal. An unknown code such as 500 yields null.
        assertEquals(Error.LEVEL_FATAL, BasestationError.fromCode(4011)!!.level)
        assertEquals(Error.LEVEL_FATAL, BasestationError.fromCode(4030)!!.level)
        assertEquals(Error.LEVEL_NORMAL, BasestationError.fromCode(4006)!!.level)
        assertNull(BasestationError.fromCode(500))

        // A MessageError carries no code, so its report puts the message under INFO_verbose and
        // leaves INFO_failure_code empty.
        val server = info.convert(MessageError("Camera busy", null, Error.LEVEL_NORMAL))!!
        assertEquals(mapOf("INFO_verbose" to "Camera busy", "INFO_failure_code" to ""), server)
    }
}
