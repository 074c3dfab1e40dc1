/*
 * Checks that adding an observer delivers the current value at once, that a second add of the same
 * observer with false neither delivers again nor doubles later changes, and that a removed
 * observer misses "c" while the value still changes.
 */
package com.lansalor.base.observable

import org.junit.Assert.assertEquals
import org.junit.Test

class ObservableTest {

    @Test
    fun observersFollowChangesUntilRemoved() {
        val observable = Observable("a")
        val seen = mutableListOf<String>()
        val observer = Observer<String> { seen.add(it) }

        observable.addObserver(observer)
        observable.addObserver(observer, false)
        observable.set("b")
        observable.removeObserver(observer)
        observable.set("c")

        assertEquals(listOf("a", "b"), seen)
        assertEquals("c", observable.get())
    }
}
