/*
 * Asks the shared HttpApi instance for the certificates of the given set of PKI unique ids,
 * passing the optional listener along for the response; nothing is stored here.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.interactor.GetDeviceCertificatesInteractor

class GetDeviceCertificatesInteractorImpl : GetDeviceCertificatesInteractor {
    override fun invoke(pkiUniqueIds: Set<String>, httpFinishListener: IAsyncResponseProcessor?) {
        HttpApi.getInstance().getDeviceCertificates(pkiUniqueIds, httpFinishListener)
    }
}
