/*
 * Declares one invoke that takes a nullable response listener. It returns an AsyncTask with
 * nullable VuezoneHttpRequest params, Void progress and an IHttpResponse result.
 */
package com.lansalor.devices.interactor

import android.os.AsyncTask
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.IHttpResponseListener
import com.lansalor.devices.communication.VuezoneHttpRequest

interface GetDeviceSupportInteractor {
    operator fun invoke(listener: IHttpResponseListener?): AsyncTask<VuezoneHttpRequest?, Void?, IHttpResponse>
}
