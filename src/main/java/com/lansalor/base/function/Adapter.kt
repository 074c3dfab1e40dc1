package com.lansalor.base.function

/**
 * Adapter functional interface (SAM), instanced by [convert] method.
 *
 */
fun interface Adapter<V, T> {
    /**
     * As a fun interface, a lambda can stand in: Adapter { it.toString() }.
     */
    fun convert(input: V): T
}
