/*
 * Checks that the wire-free doorbell QR adapter turns the query of a scanned link, split on '&',
 * into VideoDoorbellWireFreeQrCodeData, and throws IllegalArgumentException for any other code.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class VideoDoorbellWirefreeQrDataAdapterTest {

    @Test
    fun onlyAThreePartCodeOfTheWireFreeDoorbellModelIsAccepted() {
        assertEquals(
            VideoDoorbellWireFreeQrCodeData("uuid-1", "DB7", "AVD2001"),
            VideoDoorbellWirefreeQrDataAdapter().convert("https://qr.example/d?uuid-1&DB7&AVD2001")
        )

        // A two-part query fails, and so does a three-part query whose last part is AVD1001
        // instead of AVD2001.
        assertThrows(IllegalArgumentException::class.java) { VideoDoorbellWirefreeQrDataAdapter().convert("https://qr.example/d?uuid-1&AVD2001") }
        assertThrows(IllegalArgumentException::class.java) { VideoDoorbellWirefreeQrDataAdapter().convert("https://qr.example/d?uuid-1&DB7&AVD1001") }
    }
}
