/*
 * Requests mobile statistics for the device with the given unique id through the shared HttpApi
 * instance, passing the optional listener along for the response.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.interactor.GetArloMobileStatisticsInteractor

class GetArloMobileStatisticsInteractorImpl: GetArloMobileStatisticsInteractor {
    override fun invoke(uniqueId: String, httpFinishListener: IAsyncResponseProcessor?) {
        HttpApi.getInstance().getArloMobileStatistics(uniqueId, httpFinishListener)
    }
}
