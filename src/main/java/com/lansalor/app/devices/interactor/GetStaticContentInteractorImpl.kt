package com.lansalor.app.devices.interactor

import android.os.AsyncTask
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.devices.interactor.GetStaticContentInteractor

class GetStaticContentInteractorImpl : GetStaticContentInteractor {
    override fun invoke(fileRequested: String, httpFinishListener: IAsyncResponseProcessor): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
        return HttpApi.getInstance().getStaticContent(fileRequested, httpFinishListener)
    }
}
