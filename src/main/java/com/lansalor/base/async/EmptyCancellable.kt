/*
 * Cancellable whose cancel does nothing, for when there is nothing to stop.
 */
package com.lansalor.base.async

class EmptyCancellable : Cancellable {
    override fun cancel() {
    }
}
