/*
 * Checks the space filter on single insertions. It drops a space at the start of the text, next to
 * an existing space on either side, or at the head of a paste, where the whole paste is dropped.
 * Otherwise it returns the inserted text.
 */
package com.lansalor.ui.utils

import android.text.SpannableString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiplySpaceFilterTest {

    private val filter = MultiplySpaceFilter()

    private fun insert(text: String, into: String, at: Int): CharSequence? =
        filter.filter(text, 0, text.length, SpannableString(into), at, at)

    @Test
    fun noLeadingOrDoubleSpaces() {
        assertEquals("", insert(" ", "", 0))
        assertEquals("", insert(" ", "ab", 0))
        assertEquals("", insert(" ", "ab ", 3))
        assertEquals("", insert(" ", "a b", 1))
        assertEquals("", insert(" pasted", "ab", 0))
        assertEquals(" ", insert(" ", "ab", 2))
        assertEquals("c", insert("c", "ab ", 3))
    }
}
