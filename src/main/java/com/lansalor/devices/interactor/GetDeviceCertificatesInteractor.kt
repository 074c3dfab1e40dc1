/*
 * Declares one invoke that takes a set of unique ids and a nullable listener.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.communication.IAsyncResponseProcessor

interface GetDeviceCertificatesInteractor {
    operator fun invoke(pkiUniqueIds: Set<String>, httpFinishListener: IAsyncResponseProcessor?)
}
