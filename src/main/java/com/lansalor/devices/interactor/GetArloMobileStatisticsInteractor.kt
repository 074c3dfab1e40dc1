/*
 * Declares one invoke that takes a non-null unique id and a nullable finish listener.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.communication.IAsyncResponseProcessor

interface GetArloMobileStatisticsInteractor {
    operator fun invoke(uniqueId: String, httpFinishListener: IAsyncResponseProcessor?)
}
