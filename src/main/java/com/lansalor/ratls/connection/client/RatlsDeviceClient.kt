package com.lansalor.ratls.connection.client

import com.lansalor.base.async.Cancellable
import com.lansalor.ratls.connection.error.Error
import com.lansalor.ratls.metadata.Metadata
import com.lansalor.ratls.recordings.LocalRecording
import java.io.InputStream
import java.util.Date

/**
 * Client interface for the ratls device.
 */
interface RatlsDeviceClient {

    /**
     * Checks the connectivity with the ratls device.
     */
    fun checkConnectivity(callback: () -> Unit, errorCallback: (Error) -> Unit): Cancellable

    /**
     * Loads the content of the file at the given url from the device.
     */
    fun getFileContent(
        url: String,
        callback: (InputStream, Long) -> Unit,
        errorCallback: (Error) -> Unit
    ): Cancellable

    /**
     * Filters the date range to a single camera.
     */
    suspend fun getRecordings(startDate: Date, endDate: Date, cameraId: String): List<LocalRecording>
    /**
     * Lists recordings in the date range without a camera filter.
     */
    suspend fun getRecordings(startDate: Date, endDate: Date): List<LocalRecording>
    /**
     * Fetches metadata for the same kind of date range.
     */
    suspend fun getMetadata(startDate: Date, endDate: Date): Metadata
}
