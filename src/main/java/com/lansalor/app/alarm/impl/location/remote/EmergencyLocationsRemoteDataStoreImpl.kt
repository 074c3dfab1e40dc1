/*
 * Bridges the callback-based HttpApi location request into a suspend call that returns parsed
 * locations. A successful response is split into userLocations, converted as owned, and
 * sharedLocations, converted as not owned. Each Result keeps the parsed location alongside its
 * source JSON. A null body or a request failure resumes with RemoteDataStoreAccessException.
 */
package com.lansalor.app.alarm.impl.location.remote

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.app.utils.parse.JsonMapper
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.location.remote.EmergencyLocationsRemoteDataStore
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

internal class EmergencyLocationsRemoteDataStoreImpl(
    private val jsonConverter: EmergencyLocationJsonConverter,
) : EmergencyLocationsRemoteDataStore {

    override suspend fun getAll(): List<EmergencyLocationsRemoteDataStore.Result> {
        // Suspends until the HttpApi callback resumes the continuation. Each branch below resumes
        // it at most once.
        return suspendCoroutine { continuation ->
            HttpApi.getInstance().getEmergencyLocations(object : OnResultProcessor<JSONObject> {
                override fun onSuccess(result: JSONObject?) {
                    // The return after resuming is needed, because continuing would dereference
                    // the null result and try to resume a second time.
                    if (result == null) {
                        continuation.resumeWithException(
                            RemoteDataStoreAccessException("Request executed successfully, but result is `null`")
                        )
                        return
                    }

                    // isNull is true both for a missing key and for a JSON null, so either case
                    // gives an empty list for that section.
                    val userLocationResults = if (!result.isNull("userLocations")) {
                        JsonMapper.mapToListOfJSONObjects(result.getJSONArray("userLocations"))
                            .map {
                                EmergencyLocationsRemoteDataStore.Result(
                                    location = jsonConverter.convert(it, isOwned = true),
                                    json = it
                                )
                            }
                    } else {
                        mutableListOf()
                    }

                    val sharedLocationResults = if (!result.isNull("sharedLocations")) {
                        JsonMapper.mapToListOfJSONObjects(result.getJSONArray("sharedLocations"))
                            .map {
                                EmergencyLocationsRemoteDataStore.Result(
                                    location = jsonConverter.convert(it, false),
                                    json = it
                                )
                            }
                    } else {
                        mutableListOf()
                    }

                    // Owned locations come first, followed by shared ones, each in the same order
                    // as its JSON array.
                    continuation.resume(userLocationResults + sharedLocationResults)
                }

                // The HTTP code and error text are carried into the exception message, so callers
                // of getAll see them as a thrown exception.
                override fun onFailure(code: Int, error: String) {
                    continuation.resumeWithException(
                        RemoteDataStoreAccessException("Request failed. Code: $code, error: $error")
                    )
                }
            })
        }
    }

}
