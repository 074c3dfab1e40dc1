package com.lansalor.base.creation

/**
 * Factory has only one method `create` which must be overridden to create process.
 *
 */
interface Factory<T> {
    /**
     * Nothing here caches the result; each call to create is left to the implementation.
     */
    fun create(): T
}
