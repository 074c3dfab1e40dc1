/*
 * Uses an object holder to check that get throws IllegalArgumentException before init and after
 * clear, and that a second init keeps the component built from the first data.
 */
package com.lansalor.commondi.holder

import com.lansalor.commondi.component.base.BaseComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DataComponentHolderTest {

    private class Component(val data: String) : BaseComponent

    private object Holder : DataComponentHolder<Component, String>() {
        override fun build(data: String) = Component(data)
    }

    @Test
    fun componentIsBuiltOnceFromTheFirstData() {
        // Holder is an object that lives for the whole JVM, so it is cleared first so that no
        // earlier state is left in it.
        Holder.clear()
        assertThrows(IllegalArgumentException::class.java) { Holder.get() }

        Holder.init("first")
        Holder.init("second")
        assertEquals("first", Holder.get().data)

        Holder.clear()
        assertThrows(IllegalArgumentException::class.java) { Holder.get() }
    }
}
