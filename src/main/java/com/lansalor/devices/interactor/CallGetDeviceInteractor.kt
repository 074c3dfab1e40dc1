/*
 * Declares two invoke forms: one takes only a nullable listener, and the other also takes a
 * nullable unique id.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.communication.IAsyncResponseProcessor

interface CallGetDeviceInteractor {
    operator fun invoke(listener: IAsyncResponseProcessor?)

    operator fun invoke(uniqueId: String?, listener: IAsyncResponseProcessor?)
}
