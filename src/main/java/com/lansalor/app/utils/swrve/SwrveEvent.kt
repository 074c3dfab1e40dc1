/*
 * Common base whose subclasses each deliver one kind of data to Swrve through send().
 */
package com.lansalor.app.utils.swrve

sealed class SwrveEvent {
    abstract fun send()
}
