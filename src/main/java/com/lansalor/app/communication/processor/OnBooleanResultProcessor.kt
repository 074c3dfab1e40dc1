/*
 * Adapts the generic processor to a no-argument success callback, discarding the Void result.
 */
package com.lansalor.app.communication.processor

interface OnBooleanResultProcessor : OnResultProcessor<Void?> {
    fun onSuccess()

    override fun onSuccess(result: Void?) {
        onSuccess()
    }
}
