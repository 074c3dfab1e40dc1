/*
 * Builds a value of T through create, which may suspend.
 */
package com.lansalor.base.creation

interface SuspendFactory<T> {
    suspend fun create(): T
}
