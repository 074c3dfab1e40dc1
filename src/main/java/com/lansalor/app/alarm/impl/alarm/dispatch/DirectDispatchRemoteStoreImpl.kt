/*
 * Turns the callback-based HttpApi alarm requests into suspending calls that either return alarms
 * or throw RemoteDataStoreAccessException. Each method starts a request inside
 * suspendCancellableCoroutine, and its OnResultProcessor callback resumes the continuation once,
 * with a value on success or an exception on failure or a null body. Each method also hooks
 * coroutine cancellation to the task returned by HttpApi, so cancelling the caller cancels that
 * task. The only state kept is the converter that turns alarm JSON objects into
 * Alarm.DirectDispatch.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.app.utils.parse.JsonMapper
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote.DirectDispatchRemoteStore
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

/**
 * The converter is used only when listing alarms; activate and deactivate build their results
 * directly.
 */
class DirectDispatchRemoteStoreImpl(
    private val directDispatchAlarmJsonConverter: DirectDispatchAlarmJsonConverter,
) : DirectDispatchRemoteStore {

    /**
     * Reads two arrays from one response and returns their converted alarms as a single list.
     */
    override suspend fun getDirectDispatchAlarms(): List<Alarm.DirectDispatch> =
        suspendCancellableCoroutine { continuation ->
            val jsonObjectTask = HttpApi.getInstance().getAlarms(object : OnResultProcessor<JSONObject> {
                override fun onSuccess(result: JSONObject?) {
                    if (result == null) {
                        continuation.resumeWithException(RemoteDataStoreAccessException("Request passed successfully, but result is `null`"))
                        return
                    }

                    // getJSONArray throws if the key is missing, and the cast throws if an element
                    // is not an object; either exception is passed on through the continuation.
                    val alarms = try {
                        val sharedAlarms = JsonMapper.mapToList(result.getJSONArray("sharedAlarms"))
                            .map { directDispatchAlarmJsonConverter.convert(it as JSONObject) }

                        val ownedAlarms = JsonMapper.mapToList(result.getJSONArray("userAlarms"))
                            .map { directDispatchAlarmJsonConverter.convert(it as JSONObject) }

                        // Owned alarms come first, then shared ones, so 2 owned and 3 shared give
                        // 5 entries whose first 2 are the owned ones.
                        ownedAlarms + sharedAlarms
                    } catch (e: Exception) {
                        // Any parse failure is reported as the store's own exception type, with
                        // the cause's message appended.
                        continuation.resumeWithException(RemoteDataStoreAccessException("Request passed successfully, but result could not be parsed: ${e.message}"))
                        return
                    }

                    // Resuming after the try block means an exception thrown by resume itself is
                    // not caught and turned into a second resume.
                    continuation.resume(alarms)
                }

                // HTTP failures carry the code and error text into the exception message.
                override fun onFailure(code: Int, error: String) {
                    continuation.resumeWithException(RemoteDataStoreAccessException("Request failed. Code: $code, error: $error"))
                }
            })

            // If the caller's coroutine is cancelled before a callback fires, the pending HttpApi
            // task is cancelled with true as its argument.
            continuation.invokeOnCancellation { jsonObjectTask.cancel(true) }
        }

    /**
     * Sends the location id, its owner id, the single dispatch type and the user id, then builds
     * the returned alarm locally.
     */
    override suspend fun activateDirectDispatch(
        location: EmergencyLocation,
        type: DirectDispatchType,
        userId: String,
    ): Alarm.DirectDispatch = suspendCancellableCoroutine { continuation ->
        val jsonObjectTask = HttpApi.getInstance().createAlarm(
            location.id,
            location.ownerId,
            listOf(type),
            userId,
            object : OnResultProcessor<JSONObject> {
                override fun onSuccess(result: JSONObject?) {
                    if (result == null) {
                        continuation.resumeWithException(RemoteDataStoreAccessException("Request passed successfully, but result is `null`"))
                        return
                    }

                    // Only the alarm id is read from the response. State is ACTIVATED, the
                    // timestamp comes from the device clock, and the owner is the calling userId.
                    continuation.resume(
                        Alarm.DirectDispatch(
                            result.getString("alarmId"),
                            AlarmState.ACTIVATED,
                            System.currentTimeMillis(),
                            type,
                            location.id,
                            userId,
                        )
                    )
                }

                override fun onFailure(code: Int, error: String) {
                    continuation.resumeWithException(RemoteDataStoreAccessException("Request failed. Code: $code, error: $error"))
                }
            }
        )

        continuation.invokeOnCancellation { jsonObjectTask.cancel(true) }
    }

    /**
     * Cancels the alarm on the server by its id and location.
     */
    override suspend fun deactivateDirectDispatch(alarm: Alarm.DirectDispatch): Alarm.DirectDispatch =
        suspendCancellableCoroutine { continuation ->
            val jsonObjectTask = HttpApi.getInstance().cancelAlarm(
                alarm.id,
                alarm.locationId,
                object : OnResultProcessor<Void> {
                    // The Void result carries no data, so a null value is accepted here, unlike in
                    // the other success callbacks.
                    override fun onSuccess(result: Void?) {
                        // Returns a copy of the given alarm with state CANCELLED and a fresh
                        // device timestamp, and every other field unchanged.
                        continuation.resume(
                            Alarm.DirectDispatch(
                                alarm.id,
                                AlarmState.CANCELLED,
                                System.currentTimeMillis(),
                                alarm.type,
                                alarm.locationId,
                                alarm.ownerId,
                            )
                        )
                    }

                    override fun onFailure(code: Int, error: String) {
                        continuation.resumeWithException(RemoteDataStoreAccessException("Request failed. Code: $code, error: $error"))
                    }
                }
            )

            // Cancelling the coroutine cancels the pending cancel-alarm request as well.
            continuation.invokeOnCancellation { jsonObjectTask.cancel(true) }
        }
}
