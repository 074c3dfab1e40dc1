package com.lansalor.app.feature.ratls.utils

import com.lansalor.base.async.Cancellable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds several pending operations so they can be cancelled together. add returns its argument,
 * which the caller may later pass to remove once the operation has finished.
 */
class ComposeCancellable : Cancellable {

    private val cancellables = CopyOnWriteArrayList<Cancellable>()

    fun add(cancellable: Cancellable?): Cancellable? {
        if (cancellable != null) {
            cancellables.add(cancellable)
        }
        return cancellable
    }

    fun remove(cancellable: Cancellable?) {
        if (cancellable != null) {
            cancellables.remove(cancellable)
        }
    }

    /**
     * Cancels every operation still held and forgets them.
     */
    override fun cancel() {
        val pending = ArrayList(cancellables)
        cancellables.clear()
        pending.forEach { it.cancel() }
    }
}
