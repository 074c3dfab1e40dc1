package com.lansalor.app.utils.preferences

import kotlin.reflect.KProperty

/**
 * Delegate used to set/get preference attribute.
 */
interface Delegate<T> {
    /**
     * Signatures match Kotlin's property delegation convention, so instances can back a var via
     * "by".
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T)
}
