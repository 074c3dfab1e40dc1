/*
 * Declares one invoke that takes a file name and a non-null listener. It returns an AsyncTask with
 * non-null VuezoneHttpRequest params and an IHttpResponse result.
 */
package com.lansalor.devices.interactor

import android.os.AsyncTask
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest

interface GetStaticContentInteractor {
    operator fun invoke(fileRequested: String, httpFinishListener: IAsyncResponseProcessor): AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>

}
