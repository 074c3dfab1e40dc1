package com.lansalor.app.utils.initializer

import com.lansalor.devices.communication.IAsyncResponseProcessor

/**
 * Indicates that it's something that may initialize some data during some time period
 * (lets say app launch).
 */
interface Initializer {

    /**
     * The processor may be null, in which case no completion is reported.
     */
    fun start(processor: IAsyncResponseProcessor?)

    /**
     * Stops any work started by start.
     */
    fun stop()

}
