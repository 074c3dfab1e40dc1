/*
 * Sends the JWT and new-content requests asynchronously through Retrofit and turns each reply into
 * either the unwrapped data value or a WebHttpException. A shared callback checks both the HTTP
 * status and the body's own meta code, and counts a reply as a success only when both equal 200.
 */
package com.lansalor.webextension.data.store.remote

import com.lansalor.base.async.Cancellable
import com.lansalor.retrofit.utils.CancellableRetrofitCall
import com.lansalor.webextension.data.store.remote.model.GetJwtRequest
import com.lansalor.webextension.data.store.remote.model.WebResponse
import com.lansalor.webextension.domain.WebExtensionConfiguration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebAuthRemoteDataStore(private val configuration: WebExtensionConfiguration) {

    /**
     * Fetched from the provider on each access, so a changed base URL yields a new client, while
     * an unchanged one reuses the cached instance.
     */
    private val api: WebExtensionApi
        get() = WebExtensionApiProvider.getWebExtensionApi(configuration)

    fun getJwt(accessToken: String, resourceId: String, fingerprintId: String, processResult: (jwt: String) -> Unit, processError: (error: WebHttpException) -> Unit) {
        api.getJwt(accessToken, GetJwtRequest(resourceId, fingerprintId)).enqueue(RetrofitCallback({ processResult(it.jwt) }, processError))
    }

    /**
     * Returns the wrapped call so callers can cancel it; getJwt offers no such handle.
     */
    fun isNewContentAvailable(accessToken: String, processResult: (isNewContentAvailable: Boolean) -> Unit, processError: (error: WebHttpException) -> Unit): Cancellable {
        val call = api.isNewContentAvailable(accessToken)
        call.enqueue(RetrofitCallback({ processResult(it.isNewContentAvailable) }, processError))
        return CancellableRetrofitCall(call)
    }

    private class RetrofitCallback<ResponseType : WebResponse<DataType>, DataType>(
            private val processResult: (data: DataType) -> Unit,
            private val processError: (error: WebHttpException) -> Unit) : Callback<ResponseType> {

        override fun onResponse(call: Call<ResponseType>, response: Response<ResponseType>) {
            // A non-200 HTTP status goes to processError with the error body text. A 200 with no
            // body, or with a meta code other than 200, also fails; a passing body is expected to
            // carry non-null data.
            if (response.code() == 200) {
                if (response.body()?.meta?.code == 200) {
                    processResult(response.body()!!.data!!)
                } else {
                    processError(WebHttpException("Bad response: $response, body: ${response.body()}"))
                }
            } else {
                processError(WebHttpException("Bad response while obtaining JWT: $response, error body: ${response.errorBody()?.string()}"))
            }
        }

        override fun onFailure(call: Call<ResponseType>, t: Throwable) = processError(WebHttpException(t))
    }
}
