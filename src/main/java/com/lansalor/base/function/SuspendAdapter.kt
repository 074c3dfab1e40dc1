package com.lansalor.base.function

/**
 * Adapter functional interface (SAM), instanced by suspending [convert] method.
 *
 */
fun interface SuspendAdapter<V, T> {
    /**
     * A lambda can be passed directly, and its body may call suspend functions.
     */
    suspend fun convert(input: V): T
}
