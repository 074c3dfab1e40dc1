/*
 * Declares the getValue/setValue operator pair, so an implementation can back a property declared
 * with `by`.
 */
package com.lansalor.devices.utils.preferences

import kotlin.reflect.KProperty

interface Delegate<T> {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T)
}
