/*
 * Forwards cancel to a single replaceable Cancellable; setting a new one first cancels the old
 * one, so only the latest can still run.
 */
package com.lansalor.ratls.utils

import com.lansalor.base.async.Cancellable

internal class CancellableWrapper : Cancellable {
    private var cancellable: Cancellable? = null

    override fun cancel() {
        cancellable?.cancel()
    }

    fun setCancellable(cancellable: Cancellable?) {
        this.cancellable?.cancel()
        this.cancellable = cancellable
    }
}
