/*
 * Callback that receives either a typed result or a failure code with an optional, possibly null,
 * error message.
 */
package com.lansalor.app.communication.processor

interface OnResultProcessor<T> {
    fun onSuccess(result: T)
    fun onFailure(code: Int, error: String?)

    companion object {
        const val CODE_ARLO_UNREACHABLE = -100
    }
}
