/*
 * Lets implementers take success with no argument; the Void? result is dropped.
 */
package com.lansalor.app.communication.processor

import com.lansalor.app.communication.processor.OnResultProcessor

interface OnSuccessProcessor : OnResultProcessor<Void?> {
    fun onSuccess()

    override fun onSuccess(result: Void?) {
        onSuccess()
    }
}
