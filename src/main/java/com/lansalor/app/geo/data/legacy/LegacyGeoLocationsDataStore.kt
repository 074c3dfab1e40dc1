/*
 * Reads saved geo locations from preferences, fetches them from the server and reports arrive or
 * leave state, all through GeoLocationsLocalDataSource. The local path parses each stored JSON
 * string into a GeoLocation. The two network methods wrap callback-based HttpApi requests in
 * suspendCancellableCoroutine. Each callback either resumes with a value or throws, and the
 * request is cancelled if the coroutine is. Entries that fail JSON parsing are dropped on both
 * read paths, so one bad entry never fails the whole list.
 */
package com.lansalor.app.geo.data.legacy

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpEventContext
import com.lansalor.app.geo.data.GeoLocationsLocalDataSource
import com.lansalor.app.geo.receiver.OnGeofencingStateReportedCallback
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.externalservices.geo.GeoLocation
import com.lansalor.logger.ArloLog
import com.lansalor.networking.base.BaseResponse
import com.lansalor.networking.base.error.ApiException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LegacyGeoLocationsDataStore(
    private val preferences: AppPreferencesManager,
    private val httpApi: HttpApi,
) : GeoLocationsLocalDataSource<GeoLocation> {
    /**
     * Returns an empty list when preferences hold no entries; order follows the stored order minus
     * unparseable items.
     */
    override suspend fun getGeoLocations(): List<GeoLocation> =
        preferences.geoLocations
            .mapNotNull {
                try {
                    GeoLocation(JSONObject(it))
                } catch (e: JSONException) {
                    // The raw string is logged with the exception so a corrupt stored entry can be
                    // identified later.
                    ArloLog.w(
                        TAG,
                        "getGeoLocations: error during geo location parsing: $it",
                        e
                    )
                    null
                }
            }

    /**
     * Suspends until the callback fires; the callback's fenceId and isEnter are ignored, only
     * errorCode decides the outcome.
     */
    override suspend fun reportGeoLocationState(location: GeoLocation, isArrive: Boolean) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val request = httpApi.reportGeoDeviceState(
                location.id,
                isArrive,
                object : OnGeofencingStateReportedCallback {
                    override fun onStateReportCompleted(
                        fenceId: String,
                        isEnter: Boolean,
                        errorCode: Int,
                    ) {
                        // Only 200 counts as success; any other value, for example 404, becomes an
                        // ApiException whose error code is the string "404".
                        if (errorCode == 200) {
                            continuation.resume(Unit)
                        } else {
                            continuation.resumeWithException(
                                ApiException(
                                    BaseResponse.Error(
                                        errorCode.toString(),
                                        null,
                                        null
                                    )
                                )
                            )
                        }
                    }
                }
            )
            // Registered after the request is created so cancelling the coroutine also stops the
            // in-flight HTTP call.
            continuation.invokeOnCancellation {
                request.cancel(true)
            }
        }


    override suspend fun getRemoteGeoLocations(): List<GeoLocation> =
        suspendCancellableCoroutine { continuation ->
            val connectionContext =
                if (VuezoneModel.IsAppTopMost())
                    HttpEventContext.FOREGROUND
                else HttpEventContext.BACKGROUND_GEO
            val request = httpApi.loadGeoLocations(
                connectionContext,
                object : OnResultProcessor<JSONArray?> {
                    // Failures surface as a plain Exception carrying the code and description, not
                    // an ApiException as in reportGeoLocationState.
                    override fun onFailure(errorCode: Int, description: String?) {
                        continuation.resumeWithException(
                            Exception(
                                "Error during geo locations check: " +
                                        "$errorCode, $description"
                            )
                        )
                    }

                    override fun onSuccess(locations: JSONArray?) {
                        // A null array is treated as a failure with code 0 and no description.
                        if (locations != null) {
                            continuation.resume(
                                JsonMapper.mapToListOfJSONObjects(locations).mapNotNull {
                                    try {
                                        GeoLocation(it)
                                    } catch (ignore: JSONException) {
                                        null
                                    }
                                }
                            )
                        } else onFailure(0, null)
                    }
                }
            )
            continuation.invokeOnCancellation {
                request.cancel(true)
            }
        }
}
