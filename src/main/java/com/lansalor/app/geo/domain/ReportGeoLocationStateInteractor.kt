/*
 * Sends one location's arrive flag to the repository on a GlobalScope coroutine and answers
 * through the callback with a status code. Success passes HTTP 200. An ApiException passes its
 * error code if numeric, otherwise 0. Any other exception passes 0. Both kinds of failure are
 * logged as warnings. invoke returns at once, so the callback fires later from the coroutine.
 */
package com.lansalor.app.geo.domain

import com.lansalor.app.geo.receiver.OnGeofencingStateReportedCallback
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.externalservices.geo.BaseGeoLocation
import com.lansalor.logger.ArloLog
import com.lansalor.networking.base.error.ApiException
import java.net.HttpURLConnection
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReportGeoLocationStateInteractor(
    private val location: BaseGeoLocation,
    private val isArrive: Boolean,
    private val repository: GeoLocationsRepository,
    private val callback: OnGeofencingStateReportedCallback,
) {

    operator fun invoke() {
        // The launch is not tied to any lifecycle, so the report keeps running after the caller is
        // gone.
        GlobalScope.launch {
            try {
                repository.reportGeoLocationState(location, isArrive)

                callback.onStateReportCompleted(location.id, isArrive, HttpURLConnection.HTTP_OK)
            } catch (e: ApiException) {
                ArloLog.w(
                    TAG,
                    "geo location status report call failed",
                    e
                )
                // The API error code is reported when it is numeric, otherwise 0
                callback.onStateReportCompleted(
                    location.id, isArrive, e.apiError.error.toIntOrNull() ?: 0
                )
            } catch (e: Exception) {
                ArloLog.w(
                    TAG,
                    "geo location status report call failed",
                    e
                )
                // A failure that is not an ApiException has no server error code, so 0 is
                // reported.
                callback.onStateReportCompleted(
                    location.id, isArrive, 0
                )
            }
        }
    }
}
