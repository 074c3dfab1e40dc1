/*
 * Checks that ChimeV2QrDataAdapter takes the uuid and device id from the first two &-separated
 * fields, whether bare or after a link's '?', and ignores later fields. With fewer than two
 * fields, including empty input, it throws IllegalArgumentException.
 */
package com.lansalor.app.setup.bellchime.chimev2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ChimeV2QrDataAdapterTest {

    @Test
    fun scannedChimeCodeGivesUuidAndDeviceIdAndAnythingElseIsRejected() {
        assertEquals(QrCodeData("uuid-1", "CHIME9"), ChimeV2QrDataAdapter().convert("https://qr.example/c?uuid-1&CHIME9&extra"))
        assertEquals(QrCodeData("uuid-1", "CHIME9"), ChimeV2QrDataAdapter().convert("uuid-1&CHIME9"))

        assertThrows(IllegalArgumentException::class.java) { ChimeV2QrDataAdapter().convert("https://qr.example/c?uuid-1") }
        assertThrows(IllegalArgumentException::class.java) { ChimeV2QrDataAdapter().convert("") }
    }
}
