/*
 * Adapts a lambda into a Cancellable that runs it on every cancel call.
 */
@file:JvmName("CancellableKt")

package com.lansalor.base.async

fun cancellableWith(block: () -> Unit): Cancellable {
    return object : Cancellable {
        override fun cancel() {
            block()
        }

    }
}
