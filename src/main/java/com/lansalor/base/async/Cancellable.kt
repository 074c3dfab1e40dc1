/*
 * Handle for stopping work already started; cancellableWith and EmptyCancellable implement it.
 */
package com.lansalor.base.async

interface Cancellable {
    fun cancel()
}
