/*
 * A producer of T; out lets a Factory<Sub> serve as Factory<Super>.
 */
package com.lansalor.ratls.utils

interface Factory<out T> {
    fun create(): T
}
