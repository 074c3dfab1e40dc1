/*
 * Describes a device's local HTTPS API to Retrofit: a connectivity check, recording lists and
 * metadata by date range, and streamed clip downloads; the companion builds the base URL and
 * download paths.
 */
package com.lansalor.ratls.connection

import com.lansalor.ratls.connection.connectivity.ConnectivityCheckResult
import com.lansalor.ratls.metadata.MetadataResult
import com.lansalor.ratls.recordings.RecordingsListResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * Retrofit interface representing the api of a remote ratls device.
 */
interface RatlsDeviceApi {

    /**
     * Returns a Call, so callers can enqueue the request and cancel it.
     */
    @GET("connectivity")
    fun checkConnectivityStatus(): Call<ConnectivityCheckResult>

    @GET("list/{startDate}/{endDate}")
    suspend fun getRecordings(
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String
    ): RecordingsListResult

    @GET("list/{startDate}/{endDate}/{cameraId}")
    suspend fun getRecordings(
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
        @Path("cameraId") cameraId: String
    ): RecordingsListResult

    /**
     * With Streaming the body is not buffered, so the caller must read and close the ResponseBody.
     */
    @Streaming
    @GET("download/{url}")
    fun getClipContent(@Path("url") url: String): Call<ResponseBody>

    @GET("metadata/{startDate}/{endDate}")
    suspend fun getMetadata(
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String
    ): MetadataResult

    companion object {

        /**
         * Follows the same path pattern as getClipContent.
         */
        fun buildRecordingDownloadEndpoint(url: String): String = "download/$url"

        fun buildBaseUrl(connectionInfo: ConnectionInfo): String {
            val ip = connectionInfo.ip
            val port = connectionInfo.port
            return "https://$ip:$port/hmsls/"
        }
    }
}
