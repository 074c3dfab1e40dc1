/*
 * Pins down how compareAppVersions orders version strings by their numeric tokens and how
 * parseAppVersion keeps only the dotted number.
 */
package com.lansalor.app.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class VersionUtilsTest {

    @Test
    fun versionsCompareByNumericTokensAfterBuildNamesAreCut() {
        // "1.2_3" loses its "_3" part, so 1.2 is compared with 1.2.10, and the shorter token list
        // ranks lower, as 1.2 against 1.2.0 also shows.
        assertEquals(-1, compareAppVersions("1.2_3", "1.2.10"))
        assertEquals(1, compareAppVersions("4.10.0", "4.9.9"))
        assertEquals(-1, compareAppVersions("1.2", "1.2.0"))
        assertEquals(0, compareAppVersions("5.1.2", "5.1.2"))
        // Non-numeric tokens compare as equal, and a null version gives 0 rather than throwing.
        assertEquals(0, compareAppVersions("1.a", "1.b"))
        assertEquals(0, compareAppVersions(null, "1.0"))

        // A prefix before the number, a build suffix after "_" and a trailing ".RC1" are all cut
        // away, leaving "1.2.3".
        assertEquals("1.2.3", parseAppVersion("b_1.2.3_45"))
        assertEquals("1.2.3", parseAppVersion("1.2.3.RC1"))
        assertEquals("4.7.1", parseAppVersion("4.7.1_1234"))
    }
}
