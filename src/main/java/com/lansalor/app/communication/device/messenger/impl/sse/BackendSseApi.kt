/*
 * Contract to post device request JSON to the backend and to stream server-sent events as a flow,
 * with a start callback.
 */
package com.lansalor.app.communication.device.messenger.impl.sse

import com.lansalor.app.communication.SseEvent
import com.lansalor.devices.communication.device.api.DeviceRequest
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

interface BackendSseApi {
    suspend fun makeDeviceRequest(deviceRequest: DeviceRequest, data: JSONObject)
    fun subscribeToSse(onStarted: () -> Unit): Flow<SseEvent>
}
