package com.lansalor.app.devices.interactor

import android.os.AsyncTask
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.IHttpResponseListener
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.devices.interactor.GetDeviceSupportInteractor

class GetDeviceSupportInteractorImpl : GetDeviceSupportInteractor {
    override fun invoke(listener: IHttpResponseListener?): AsyncTask<VuezoneHttpRequest?, Void?, IHttpResponse> {
        return HttpApi.getInstance().getDeviceSupport(listener)
    }
}
