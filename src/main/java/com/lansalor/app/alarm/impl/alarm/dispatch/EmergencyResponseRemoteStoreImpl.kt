/*
 * Turns callback-based alarm requests on the shared HttpApi instance into suspend functions that
 * list, create and cancel emergency-response alarms. Each method builds an OnResultProcessor,
 * starts the request with it, then registers a cancellation hook that cancels that request.
 * Successful callbacks resume the coroutine with Alarm.EmergencyResponse values, and failures
 * resume it with RemoteDataStoreAccessException. Nothing is cached between calls, so each call
 * makes its own request.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote.EmergencyResponseRemoteStore
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * JSON-to-alarm mapping for the list request is delegated to the injected converter, one object
 * per alarm.
 */
internal class EmergencyResponseRemoteStoreImpl(
    private val emergencyResponseAlarmJsonConverter: EmergencyResponseAlarmJsonConverter
) : EmergencyResponseRemoteStore {
    /**
     * Suspends until getAlarms reports back, then returns every alarm from both arrays of the
     * response.
     */
    override suspend fun getEmergencyResponseAlarms(): List<Alarm.EmergencyResponse> {
        return suspendCancellableCoroutine { continuation ->
            val listOnResultProcessor = object : OnResultProcessor<JSONObject?> {
                override fun onSuccess(result: JSONObject?) {
                    if (result == null) {
                        // The return keeps the coroutine from also being resumed below, since
                        // resuming a continuation twice throws IllegalStateException.
                        continuation.resumeWithException(RemoteDataStoreAccessException("Request passed successfully, but result is `null`"))
                        return
                    }
                    // Both arrays are read with getJSONArray, which throws JSONException if a key
                    // is missing, and each element must be a JSONObject for the cast.
                    val sharedAlarms = JsonMapper.mapToList(result.getJSONArray("sharedAlarms"))
                        .map { emergencyResponseAlarmJsonConverter.convert(it as JSONObject) }
                    val userAlarms = JsonMapper.mapToList(result.getJSONArray("userAlarms"))
                        .map { emergencyResponseAlarmJsonConverter.convert(it as JSONObject) }
                    // User alarms come first, so 2 user and 1 shared alarm give a list of 3 with
                    // the shared one last.
                    continuation.resume(userAlarms + sharedAlarms)
                }

                override fun onFailure(code: Int, error: String?) {
                    // The HTTP code and error text are carried only inside the exception message.
                    continuation.resumeWithException(RemoteDataStoreAccessException("Request failed. Code: $code, error: $error"))
                }
            }

            val call = HttpApi.getInstance().getAlarms(listOnResultProcessor)
            // If the coroutine is cancelled while waiting, the pending call is cancelled too.
            continuation.invokeOnCancellation { call.cancel(true) }
        }
    }

    override suspend fun activateEmergencyResponse(
        locationId: String,
        ownerId: String,
        type: EmergencyResponseType,
        userId: String
    ): Alarm.EmergencyResponse {
        return suspendCancellableCoroutine { continuation ->
            val listOnResultProcessor = object : OnResultProcessor<JSONObject?> {
                override fun onSuccess(result: JSONObject?) {
                    if (result == null) {
                        continuation.resumeWithException(RemoteDataStoreAccessException("Request passed successfully, but result is `null`"))
                        return
                    }
                    // The new alarm's id is the only value taken from the response, and the other
                    // fields come from the arguments.
                    val createdAlarmId = result.getString("alarmId")
                    // The timestamp is the device clock at response time, not a server value.
                    continuation.resume(
                        Alarm.EmergencyResponse(
                            id = createdAlarmId,
                            state = AlarmState.ACTIVATED,
                            lastUpdateTimestamp = System.currentTimeMillis(),
                            type = type,
                            locationId = locationId,
                            ownerId = ownerId,
                            initiatorId = userId
                        )
                    )
                }

                override fun onFailure(code: Int, error: String?) {
                    continuation.resumeWithException(RemoteDataStoreAccessException("Request failed. Code: $code, error: $error"))
                }
            }
            // The single requested type is sent as a one-element list.
            val httpRequest = HttpApi.getInstance().createAlarm(
                locationId, ownerId, listOf(type), userId, listOnResultProcessor
            )
            continuation.invokeOnCancellation { httpRequest.cancel(true) }
        }
    }

    /**
     * Returns a copy of the given alarm in CANCELLED state once the server accepts the cancel
     * request.
     */
    override suspend fun deactivateEmergencyResponse(alarm: Alarm.EmergencyResponse): Alarm.EmergencyResponse {
        return suspendCancellableCoroutine { continuation ->
            val listOnResultProcessor = object : OnResultProcessor<Void?> {
                override fun onSuccess(result: Void?) {
                    // The Void result carries nothing, so id, type, location, owner and initiator
                    // are copied positionally from the input alarm.
                    continuation.resume(
                        Alarm.EmergencyResponse(
                            alarm.id,
                            AlarmState.CANCELLED,
                            System.currentTimeMillis(),
                            alarm.type,
                            alarm.locationId,
                            alarm.ownerId,
                            alarm.initiatorId
                        )
                    )
                }

                override fun onFailure(code: Int, error: String?) {
                    continuation.resumeWithException(RemoteDataStoreAccessException("Request failed. Code: $code, error: $error"))
                }
            }
            val httpRequest = HttpApi.getInstance().cancelAlarm(
                alarm.id, alarm.locationId, listOnResultProcessor
            )
            // Cancelling the coroutine cancels the outstanding cancel request.
            continuation.invokeOnCancellation { httpRequest.cancel(true) }
        }
    }
}
