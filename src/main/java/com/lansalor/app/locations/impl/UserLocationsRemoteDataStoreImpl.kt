/*
 * Turns callback-based requests on HttpApi.getInstance() into suspend functions for the
 * user-locations remote data store. Each method starts one request and passes an anonymous
 * OnResultProcessor whose onSuccess or onFailure resumes the suspended caller exactly once. It
 * also registers a cancellation handler that cancels the task HttpApi returned. JSON results are
 * checked for the expected key before a value is returned, and a null result, a missing key or a
 * failed request all surface as UserLocationsDataStoreAccessException. The only shared state is
 * jsonConverter, so the methods are independent and need no particular call order.
 */
package com.lansalor.app.locations.impl

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.store.remote.UserLocationsRemoteDataStore
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.Destination
import com.lansalor.locations.domain.model.LocationTimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Implements UserLocationsRemoteDataStore over HttpApi. jsonConverter is used only by
 * getUserLocations and addDevicesToUserLocationGroup, which pass their JSON bodies to it to build
 * domain values.
 */
class UserLocationsRemoteDataStoreImpl(
    val jsonConverter: GetUserLocationsResultJsonConverter
) : UserLocationsRemoteDataStore {

    /**
     * Suspends until the server answers and returns the new location's id, read from the
     * "locationId" key of the response. For example, {"locationId":"abc"} returns "abc".
     */
    override suspend fun createUserLocation(
        locationName: String, locationIcon: String, propertyType: String, address: Address
    ): String {
        // suspendCancellableCoroutine hands its continuation to the callback, so the caller stays
        // suspended until onSuccess or onFailure runs, or until the coroutine is cancelled.
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance()
                .createUserLocation(locationName, locationIcon, propertyType, address,
                    object : OnResultProcessor<JSONObject?> {
                        override fun onSuccess(result: JSONObject?) {
                            if (result != null) {
                                // The key is checked with has() before getString() so that a body
                                // lacking it, such as {}, becomes a descriptive access exception.
                                if (result.has("locationId")) {
                                    val locationId = result.getString("locationId")
                                    continuation.resume(locationId)
                                } else {
                                    // Each branch of onSuccess resumes the continuation exactly
                                    // once, because resuming a continuation a second time throws
                                    // IllegalStateException in kotlinx.coroutines.
                                    continuation.resumeWithException(
                                        UserLocationsDataStoreAccessException(
                                            "Request executed successfully, but result is no `locationId` in responce"
                                        )
                                    )
                                }
                            } else {
                                continuation.resumeWithException(
                                    UserLocationsDataStoreAccessException(
                                        "Request executed successfully, but result is `null`"
                                    )
                                )
                            }
                        }

                        // Transport or server failures are folded into one exception that carries
                        // the code and the error text. For example, onFailure(404, null) produces
                        // "Request failed. Code: 404, error: null", because a null String in a
                        // template prints as "null".
                        override fun onFailure(code: Int, error: String?) {
                            continuation.resumeWithException(
                                UserLocationsDataStoreAccessException(
                                    "Request failed. Code: $code, error: $error"
                                )
                            )
                        }
                    })
            // If the calling coroutine is cancelled, the task returned by HttpApi is asked to
            // cancel with the argument true. Any later resume from the callback is then ignored by
            // kotlinx.coroutines instead of reaching the caller.
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Fetches all of the user's locations and returns whatever jsonConverter.convertUserLocations
     * builds from the response body. A null body becomes an exception rather than an empty result.
     */
    override suspend fun getUserLocations(): UserLocationsRemoteDataStore.GetLocationsResult {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance().getUserLocation(object : OnResultProcessor<JSONObject?> {
                override fun onSuccess(result: JSONObject?) {
                    if (result != null) {
                        // The whole response object goes to the converter unchanged. Any key
                        // checks are left to convertUserLocations, unlike the other JSON-returning
                        // methods, which test for their key here.
                        val unconverted = jsonConverter.convertUserLocations(result)
                        continuation.resume(unconverted)
                    } else {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request executed successfully, but result is `null`"
                            )
                        )
                    }
                }

                override fun onFailure(code: Int, error: String?) {
                    // Unlike the other methods, this failure message holds only the error text,
                    // without the status code. When the error is null, the message is an empty
                    // string.
                    continuation.resumeWithException(UserLocationsDataStoreAccessException(error ?: ""))
                }
            })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Sends an update for one location, where locationId is required and every other field is
     * nullable. HttpApi receives e911LocationId before address, an order that differs from this
     * method's own parameter list.
     */
    override suspend fun updateUserLocations(
        locationId: String,
        locationName: String?,
        locationIcon: String?,
        propertyType: String?,
        address: Address?,
        e911LocationId: String?,
        timeZone: LocationTimeZone?
    ) {
        // The callback resumes with Unit, so returning the coroutine's result matches this
        // function's Unit return type.
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance().updateUserLocation(locationId, locationName, locationIcon,
                propertyType, e911LocationId, address, timeZone, object : OnResultProcessor<Void?> {
                    // The response carries no body (Void?), so success is signalled by the
                    // callback alone and result is never read.
                    override fun onSuccess(result: Void?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Updates a user's temperature unit for one location, passing userId, locationId and
     * temperatureUnit straight through. The only outcomes are Unit on success or an access
     * exception carrying the code and error.
     */
    override suspend fun updateUserLocationTemperatureUnitAndTheme(
        userId: String, locationId: String, temperatureUnit: String
    ) {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance()
                .updateUserLocationTemperatureUnitAndTheme(userId, locationId, temperatureUnit,
                    object : OnResultProcessor<Void?> {
                        override fun onSuccess(result: Void?) {
                            continuation.resume(Unit)
                        }

                        override fun onFailure(code: Int, error: String?) {
                            continuation.resumeWithException(
                                UserLocationsDataStoreAccessException(
                                    "Request failed. Code: $code, error: $error"
                                )
                            )
                        }
                    })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Marks the given location as the user's default. It completes with Unit, or fails with the
     * same "Request failed" exception format as the other Void-returning calls.
     */
    override suspend fun setUserDefaultLocation(locationId: String) {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance()
                .setUserDefaultLocation(locationId, object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Deletes the location identified by locationId and completes with Unit once the server
     * confirms. If the coroutine is cancelled first, the caller gets a CancellationException
     * whether or not the delete reached the server.
     */
    override suspend fun deleteUserLocation(locationId: String) {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance()
                .deleteUserLocation(locationId, object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Creates a group inside a location and returns the new group's id, read from the "groupId"
     * key. HttpApi takes locationId first and groupName second, the reverse of this method's
     * parameter order.
     */
    override suspend fun createUserLocationGroup(groupName: String, locationId: String): String {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance().createUserLocationGroup(locationId, groupName,
                object : OnResultProcessor<JSONObject?> {
                    override fun onSuccess(result: JSONObject?) {
                        if (result != null) {
                            // A response such as {"groupId":"g1"} returns "g1". Without the key,
                            // the caller gets the "no `groupId`" exception.
                            if (result.has("groupId")) {
                                val groupId = result.getString("groupId")
                                continuation.resume(groupId)
                            } else {
                                continuation.resumeWithException(
                                    UserLocationsDataStoreAccessException(
                                        "Request executed successfully, but result is no `groupId` in responce"
                                    )
                                )
                            }
                        } else {
                            continuation.resumeWithException(
                                UserLocationsDataStoreAccessException(
                                    "Request executed successfully, but result is `null`"
                                )
                            )
                        }
                    }

                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Renames a group within a location. The arguments are reordered for HttpApi as locationId,
     * groupId, groupName.
     */
    override suspend fun updateUserLocationGroup(groupName: String, locationId: String, groupId: String) {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance().updateUserLocationGroup(locationId, groupId, groupName,
                object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Deletes a group from a location, completing with Unit on success.
     */
    override suspend fun deleteUserLocationGroup(locationId: String, groupId: String) {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance()
                .deleteUserLocationGroup(locationId, groupId, object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Sends groupsOrder unchanged to HttpApi. It maps group ids to integer positions, and no
     * ordering or range is checked here.
     */
    override suspend fun changeUserLocationGroupOrder(
        locationId: String, groupsOrder: Map<String, Int>
    ) {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance().changeUserLocationGroupOrder(locationId, groupsOrder,
                object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Adds the devices named by uniqueIds to a group and returns the device order map that the
     * converter builds from the response's "deviceOrder" object. The HttpApi call it makes is
     * addDeviceToUserLocationGroup, singular, even though it takes a list.
     */
    override suspend fun addDevicesToUserLocationGroup(
        locationId: String, groupId: String, uniqueIds: List<String>
    ): Map<String, Int> {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance().addDeviceToUserLocationGroup(locationId, groupId,
                uniqueIds, object : OnResultProcessor<JSONObject?> {
                    override fun onSuccess(result: JSONObject?) {
                        if (result != null) {
                            // The has() check only proves the key exists. getJSONObject then
                            // requires its value to be a JSON object, and org.json throws
                            // JSONException for any other type.
                            if (result.has("deviceOrder")) {
                                val jsonObject = result.getJSONObject("deviceOrder")
                                val map = jsonConverter.convertDeviceOrder(jsonObject)
                                continuation.resume(map)
                            } else {
                                continuation.resumeWithException(
                                    UserLocationsDataStoreAccessException(
                                        "Request executed successfully, but result is no `deviceOrder` in responce"
                                    )
                                )
                            }
                        } else {
                            continuation.resumeWithException(
                                UserLocationsDataStoreAccessException(
                                    "Request executed successfully, but result is `null`"
                                )
                            )
                        }
                    }

                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Sends a new device order for one group, as a map from device id to integer position, and
     * completes with Unit on success.
     */
    override suspend fun changeDevicesOrder(
        locationId: String, groupId: String, devicesOrder: Map<String, Int>
    ) {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance().changeDeviceOrderInUserLocationGroup(locationId,
                groupId, devicesOrder, object : OnResultProcessor<Void?> {
                    override fun onSuccess(result: Void?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }

    /**
     * Moves one device between two locations and returns the Destination constant that the server
     * names in its "destination" field.
     */
    override suspend fun moveDeviceToAnotherLocation(
        deviceUniqueId: String, fromLocationId: String, toLocationId: String
    ): Destination {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance().moveDeviceToAnotherLocation(deviceUniqueId,
                fromLocationId, toLocationId, object : OnResultProcessor<JSONObject?> {
                    // The whole lookup runs through safe calls, so a null result, a missing key
                    // and an unmatched name all end as a null deviceLocation.
                    override fun onSuccess(result: JSONObject?) {
                        // org.json's optString returns an empty string when the key is absent,
                        // so a missing or unknown name matches no constant and reaches the else
                        // branch, as does a null result.
                        val deviceLocation = result?.optString("destination")
                            ?.let { name -> Destination.values().firstOrNull { it.name == name } }
                        if (deviceLocation != null) {
                            // The string must match a Destination constant name
                            // exactly, case included.
                            continuation.resume(deviceLocation)
                        } else {
                            // The raw result is embedded in the message. It reads "null" when
                            // the whole result is null.
                            continuation.resumeWithException(
                                UserLocationsDataStoreAccessException("Unexpected data received: $result")
                            )
                        }
                    }

                    // Failures here use the same code-and-error message format as every other
                    // method except getUserLocations.
                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            UserLocationsDataStoreAccessException(
                                "Request failed. Code: $code, error: $error"
                            )
                        )
                    }
                })
            // Registered after the request has started, as in every other method, so a cancelled
            // caller also cancels this move request's task.
            continuation.invokeOnCancellation { task.cancel(true) }
        }
    }
}
