/*
 * Exercises KeyValueFileProcessor on a file inside a temporary folder. A new processor is built
 * for every single call, so each read can only see what earlier instances left on disk. The tests
 * cover overwriting a key, missing and removed keys, a key that is the start of another key, and
 * refusing a path that is a directory.
 */
package com.lansalor.app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class KeyValueFileProcessorTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Only the temporary root exists, so writing to "data/data" depends on the processor handling
     * the two missing path levels itself.
     */
    private fun processor() = KeyValueFileProcessor(File(folder.root, "data/data"))

    @Test
    fun keepsOneValuePerKeyAcrossInstances() {
        processor().write("token", "first")
        processor().write("token", "second")
        processor().write("user", "42")

        assertEquals("second", processor().read("token"))
        assertEquals("42", processor().read("user"))
    }

    @Test
    fun removedOrMissingKeysReadAsNull() {
        assertNull(processor().read("token"))
        processor().write("token", "value")
        processor().remove("token")

        assertNull(processor().read("token"))
        assertFalse(processor().contains("token"))
    }

    @Test
    fun aKeyThatStartsAnotherKeyKeepsBothValues() {
        processor().write("ab", "1")
        // "a" is written after "ab" to check that lookups match whole keys, not a leading part of
        // a longer key.
        processor().write("a", "2")

        assertEquals("1", processor().read("ab"))
        assertEquals("2", processor().read("a"))
        processor().remove("a")
        assertEquals("1", processor().read("ab"))
        assertFalse(processor().contains("a"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesADirectory() {
        // The temporary root already exists as a directory, so the constructor is expected to
        // throw IllegalArgumentException.
        KeyValueFileProcessor(folder.root)
    }
}
