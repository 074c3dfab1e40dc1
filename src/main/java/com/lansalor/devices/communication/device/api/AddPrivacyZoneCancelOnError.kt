package com.lansalor.devices.communication.device.api

import com.lansalor.base.async.Cancellable

/**
 * Cancels the [cancellable] request when the awaiting continuation is cancelled.
 */
internal class AddPrivacyZoneCancelOnError(private val cancellable: Cancellable) : (Throwable?) -> Unit {
    /**
     * @inheritDoc
     */
    override fun invoke(cause: Throwable?) {
        // Runs whatever the cause, even null, so the pending request is always cancelled.
        cancellable.cancel()
    }
}
