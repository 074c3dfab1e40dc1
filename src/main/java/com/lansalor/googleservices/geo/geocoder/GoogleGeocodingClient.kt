/*
 * Fetches geocoding results over HTTP on a background thread and hands the parsed locations to a
 * callback on the main thread. doInBackground turns each non-null parameter set into a response
 * string with getResponseForUrl, parses each one with parseLocations, and flattens everything into
 * one list, so several calls can be merged into a single result. Network and JSON failures are
 * only printed; a failed call adds no locations instead of throwing. cancel maps the GeocodingTask
 * cancel onto AsyncTask cancellation with interruption.
 */
package com.lansalor.googleservices.geo.geocoder

import android.os.AsyncTask
import com.lansalor.externalservices.geo.OnLocationsFetchedCallback
import com.lansalor.externalservices.geo.geocoder.GeocodingLocation
import com.lansalor.externalservices.geo.geocoder.GeocodingTask
import com.lansalor.logger.ArloLog
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL

/**
 * Geocoding task responsible with the actual request.
 *
 * At first parameters this class expects a [GeocoderCallParameters] array. Each parameter should have
 * an URL to call, fingerprint and a valid package name.
 *
 * The response of the request will be passed to [OnLocationsFetchedCallback.onLocationsFetched] while the parsing
 * of the response will be done in a background thread.
 */
class GoogleGeocodingClient(private val callback: OnLocationsFetchedCallback) : AsyncTask<GeocoderCallParameters, Void, List<GeocodingLocation>>(), GeocodingTask {
    companion object {
        private val TAG = GoogleGeocodingClient::class.simpleName!!
        private const val X_ANDROID_PACKAGE_HEADER_KEY = "X-Android-Package"
        private const val X_ANDROID_CERT_HEADER_KEY = "X-Android-Cert"
    }

    /**
     * Null parameters are skipped, and a null response parses to an empty list. For example, with
     * two parameter sets where the first request fails, the result holds only the second call's
     * locations.
     */
    override fun doInBackground(vararg params: GeocoderCallParameters?): List<GeocodingLocation> =
        params.asSequence()
            .filterNotNull()
            .map { getResponseForUrl(it) }
            .flatMap { parseLocations(it).asSequence() }
            .toList()

    /**
     * Runs on the UI thread once doInBackground finishes. AsyncTask does not call it when the task
     * was cancelled, so the callback is then never invoked.
     */
    override fun onPostExecute(result: List<GeocodingLocation>?) {
        super.onPostExecute(result)
        callback.onLocationsFetched(result)
    }

    /**
     * Returns the body only for HTTP 200. Any other status, or a caught MalformedURL, Protocol or
     * IO exception, returns null.
     */
    private fun getResponseForUrl(params: GeocoderCallParameters): String? {
        var inputLine: String?
        var response: String? = null
        try {
            ArloLog.d(TAG, "Sending request...")
            val url = URL(params.url)
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            // The package name and fingerprint travel as request headers, not in the URL.
            connection.addRequestProperty(X_ANDROID_PACKAGE_HEADER_KEY, params.packageName)
            connection.addRequestProperty(X_ANDROID_CERT_HEADER_KEY, params.fingerprint)
            connection.doOutput = false
            connection.requestMethod = "GET"
            // Read timeout is in milliseconds, so 10000 is 10 seconds per read. The connect
            // timeout is left at its default.
            connection.readTimeout = 10000
            connection.connect()
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader(InputStreamReader(connection.inputStream)).use { reader -> with(reader) {
                    val stringBuilder = StringBuilder()
                    // readLine drops line terminators, so the lines are joined without newlines.
                    // JSON parsing does not depend on them.
                    while (this.readLine().also { inputLine = it } != null) {
                        stringBuilder.append(inputLine)
                    }
                    response = stringBuilder.toString()
                    close()
                } }
                ArloLog.d(TAG, "Received: $response")
            } else {
                // The error body is only logged, the returned response stays null
                var errorResponse: String? = null
                // With no error stream, the method returns early while response is still null.
                with(BufferedReader(InputStreamReader(connection.errorStream ?: return response))) {
                    val stringBuilder = StringBuilder()
                    while (this.readLine().also { inputLine = it } != null) {
                        stringBuilder.append(inputLine)
                    }
                    errorResponse = stringBuilder.toString()
                    close()
                }
                ArloLog.d(TAG, "Received: $errorResponse")
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: ProtocolException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Expects a top-level "results" array and wraps each element in a GeocodingLocation. If a
     * JSONException is thrown partway through, the locations already added are kept. For example,
     * if element 3 fails, indices 0 to 2 are still returned.
     */
    private fun parseLocations(response: String?): List<GeocodingLocation> {
        val geocodingLocations = ArrayList<GeocodingLocation>()
        if (response != null) {
            try {
                val root = JSONObject(response)
                val results = root.getJSONArray("results")
                for (i in 0 until results.length()) {
                    geocodingLocations.add(GeocodingLocation(results.getJSONObject(i)))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return geocodingLocations
    }

    /**
     * Passing true lets the thread running doInBackground be interrupted, which can break a
     * blocking read.
     */
    override fun cancel() {
        this.cancel(true)
    }
}
