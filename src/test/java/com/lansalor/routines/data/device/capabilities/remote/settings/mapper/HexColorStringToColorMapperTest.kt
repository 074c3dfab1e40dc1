/*
 * Checks the mapper between the server's hex colour strings and Color values: reading accepts the
 * 0x prefix or bare hex digits, writing always adds 0x, and a string that isn't hex is refused
 * with IllegalArgumentException.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting.ColorMode.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HexColorStringToColorMapperTest {

    @Test
    fun lightColourFromTheServerIsReadWithOrWithoutPrefixAndWrittenBackPrefixed() {
        val mapper = HexColorStringToColorMapper()

        assertEquals(Color(0xff0000), mapper.map("0xff0000"))
        assertEquals(Color(0x00ff00), mapper.map("00ff00"))
        assertEquals("0xff0000", mapper.mapInverse(Color(0xff0000)))
        assertThrows(IllegalArgumentException::class.java) { mapper.map("#red") }
    }
}
