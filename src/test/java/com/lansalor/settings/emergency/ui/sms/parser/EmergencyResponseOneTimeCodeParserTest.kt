/*
 * Checks that the parser takes the last run of six digits from a verification SMS, so an earlier
 * six-digit reference loses to the final code, and that text with only a five-digit run throws
 * IllegalArgumentException.
 */
package com.lansalor.settings.emergency.ui.sms.parser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class EmergencyResponseOneTimeCodeParserTest {

    @Test
    fun verificationSmsGivesItsLastSixDigitCodeAndRefusesAMessageWithoutOne() {
        val parser = EmergencyResponseOneTimeCodeParser()

        assertEquals("654321", parser.parse("Call 555-0100 ref 123456. Your code is 654321"))
        assertEquals("123456", parser.parse("<#> 123456 is your code"))
        assertThrows(IllegalArgumentException::class.java) { parser.parse("Your code is 12345") }
    }
}
