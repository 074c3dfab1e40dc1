/*
 * Builds a Retrofit client aimed at a single device connection and maps device API responses to
 * app types. The init block wires an HTTP client from RatlsHttpClientFactory, which gets the
 * client key, certificate chain and device certificate, together with a lenient Gson converter, so
 * every call shares the same TLS identity and base URL. Callback methods start Retrofit calls and
 * return a Cancellable that wraps each call. Suspend methods format both dates with
 * RatlsApiDateFormat and unwrap the response bodies, replacing nulls with empty values.
 */
package com.lansalor.ratls.connection.client

import com.lansalor.base.async.Cancellable
import com.lansalor.ratls.connection.ConnectionInfo
import com.lansalor.ratls.connection.RatlsDeviceApi
import com.lansalor.ratls.connection.connectivity.ConnectivityCheckErrorParser
import com.lansalor.ratls.connection.error.Error
import com.lansalor.ratls.metadata.Metadata
import com.lansalor.ratls.recordings.LocalRecording
import com.lansalor.ratls.recordings.RatlsApiDateFormat
import com.lansalor.ratls.utils.enqueue
import com.lansalor.retrofit.utils.CancellableRetrofitCall
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.InputStream
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Date

/**
 * Implementation of a RATLS device HTTP client.
 *
 * Supports remote calls to device API endpoints with a single RATLS connection (i.e. resolved IP).
 */
class RatlsDeviceClientImpl(
        deviceId:               String,
        connectionInfo:         ConnectionInfo,
        privateKey:             PrivateKey,
        clientCertificateChain: Array<X509Certificate>,
        deviceCertificate:      X509Certificate
) : RatlsDeviceClient {

    /*
     * Private members
     */

    private val baseUrl = RatlsDeviceApi.buildBaseUrl(connectionInfo)

    /**
     * Assigned once in init and used only to create api, the proxy that issues every request
     * below.
     */
    private val retrofit: Retrofit
    private val api: RatlsDeviceApi

    /*
     * Lifecycle
     */

    init {
        val factory = RatlsHttpClientFactory(deviceId, privateKey, clientCertificateChain, deviceCertificate)

        val client = factory.create()
        // Lenient parsing lets Gson accept loosely formed JSON from the device instead of throwing
        // on it.
        val gson = GsonBuilder().setLenient().create()

        // Retrofit.Builder.baseUrl throws IllegalArgumentException when the URL path does not end
        // in '/', so a bad value from buildBaseUrl makes the constructor fail.
        retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        api = retrofit.create(RatlsDeviceApi::class.java)
    }

    /*
     * RatlsDeviceClient
     */

    override fun checkConnectivity(callback: () -> Unit, errorCallback: (Error) -> Unit): Cancellable {
        // The enqueue helper gets the connectivity error parser and reports through the two
        // lambdas; the call is started right away, and the wrapper only allows cancelling it.
        val call = api.checkConnectivityStatus().enqueue(
                ConnectivityCheckErrorParser(),
                { callback() },
                { errorCallback(it) }
        )
        return CancellableRetrofitCall(call)
    }

    override suspend fun getRecordings(startDate: Date, endDate: Date): List<LocalRecording> {
        val dateFormat = RatlsApiDateFormat()
        val response = api.getRecordings(
                startDate = dateFormat.format(startDate),
                endDate = dateFormat.format(endDate)
        )
        // Null entries are dropped, so if every entry is null the result is an empty list rather
        // than a failure.
        return response.recordings.filterNotNull()
    }

    /**
     * Same flow as the overload above, with the query narrowed to one camera.
     */
    override suspend fun getRecordings(startDate: Date, endDate: Date, cameraId: String): List<LocalRecording> {
        val dateFormat = RatlsApiDateFormat()
        val response = api.getRecordings(
                startDate = dateFormat.format(startDate),
                endDate = dateFormat.format(endDate),
                cameraId = cameraId
        )
        return response.recordings.filterNotNull()
    }

    override suspend fun getMetadata(startDate: Date, endDate: Date): Metadata {
        val dateFormat = RatlsApiDateFormat()
        val response = api.getMetadata(
                startDate = dateFormat.format(startDate),
                endDate = dateFormat.format(endDate)
        )
        val data = response.data
        // A response with no data gives Metadata over an empty map, so callers never see a null.
        return if (data == null) Metadata(mapOf()) else Metadata(data.metaData)
    }

    override fun getFileContent(url: String, callback: (InputStream, Long) -> Unit, errorCallback: (Error) -> Unit): Cancellable {
        val call = api.getClipContent(url)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // The stream is handed over open and unread; contentLength is -1 when the size
                    // is unknown.
                    val body = response.body()!!
                    callback(body.byteStream(), body.contentLength())
                } else {
                    // A non-success status becomes an Error carrying the error body text, or an
                    // empty message if there is no error body.
                    val message = response.errorBody()?.string() ?: ""
                    val e = Error(message)
                    errorCallback(e)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Transport failures keep the throwable as the cause, with an empty message when
                // it has no localized one.
                val e = Error(t.localizedMessage ?: "", t)
                errorCallback(e)
            }
        })

        // Returned at once, before any response, so the caller can cancel the call while it is in
        // flight.
        return CancellableRetrofitCall(call)
    }
}
