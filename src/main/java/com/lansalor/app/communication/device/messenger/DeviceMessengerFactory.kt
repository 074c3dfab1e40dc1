/*
 * Turns the timeouts, session data and tracking controller given to the constructor into a
 * DeviceMessenger. createDeviceMessenger first builds the pieces both transports share, a request
 * adapter and a response handler that passes unrequested messages through the automation
 * notifications processor, then builds either an MQTT messenger on a new paho client or an SSE
 * messenger on the HTTP backend API. The read timeout and the subscribe-v2 flag reach only the SSE
 * path; the MQTT path gets the connect timeout, the access token and the server URL. Each
 * messenger's request tracker is tagged with its transport type and the user id.
 */
package com.lansalor.app.communication.device.messenger

import com.lansalor.app.automation.DeviceAutomationNotificationsProcessor
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.communication.DefaultRequestIdGenerator
import com.lansalor.app.communication.device.messenger.impl.ResponseHandler
import com.lansalor.app.communication.device.messenger.impl.mqtt.MqttDeviceMessenger
import com.lansalor.app.communication.device.messenger.impl.sse.HttpBackendSseApi
import com.lansalor.app.communication.device.messenger.impl.sse.SseDeviceMessagesProcessor
import com.lansalor.app.communication.device.messenger.impl.sse.SseDeviceMessenger
import com.lansalor.app.communication.device.messenger.impl.sse.SseDeviceRequestAdapter
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.performance.PerformanceTrackingController
import com.lansalor.routines.data.RoutinesModule
import java.util.UUID
import org.eclipse.paho.mqttv5.client.MqttAsyncClient
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence

/**
 * Builds the messenger devices are reached through: MQTT when it is available, SSE otherwise.
 * Every call builds a new messenger with its own response handler and request id generator.
 */
class DeviceMessengerFactory(
    private val userIdProvider: () -> String?,
    private val connectTimeoutMillis: Int,
    private val readTimeoutMillis: Int,
    private val isSubscribeV2Allowed: Boolean,
    private val sessionDataRepo: SessionDataRepo,
    private val deviceResponseTimeoutMillis: Long,
    private val performanceTrackingController: PerformanceTrackingController
) {

    /**
     * The caller decides which transport is available; the factory does not check it.
     */
    fun createDeviceMessenger(isMqttAvailable: Boolean): DeviceMessenger {
        // The user id and token are read once here; a new login resets the module, which builds a
        // new messenger.
        val userId = userIdProvider().orEmpty()
        // The adapter gets the provider function itself, not the userId read above; a null user id
        // above becomes an empty string.
        val deviceRequestAdapter = SseDeviceRequestAdapter(userIdProvider, sessionDataRepo.installerDeeplink)
        // The same handler and processor chain serve both transports, although the processor class
        // is named for SSE.
        val responseHandler = ResponseHandler(
            SseDeviceMessagesProcessor(
                DeviceAutomationNotificationsProcessor(
                    ArloAutomationConfig.getInstance(),
                    RoutinesModule.automationMessagesProcessor
                )
            )
        )
        return if (isMqttAvailable) {
            // A null token is sent as an empty string. The client id is the user id, an underscore
            // and a random UUID, so no two messengers share one; under MQTT a broker disconnects
            // an older client that connects again with the same id.
            MqttDeviceMessenger(
                deviceUtils = DeviceUtils.getInstance(),
                userId = userId,
                accessToken = VuezoneModel.getToken().orEmpty(),
                deviceRequestAdapter = deviceRequestAdapter,
                requestIdGenerator = DefaultRequestIdGenerator(),
                responseHandler = responseHandler,
                deviceResponseTimeoutMillis = deviceResponseTimeoutMillis,
                connectionTimeoutMillis = connectTimeoutMillis,
                // Kept in memory: nothing of an MQTT session outlives the messenger.
                client = MqttAsyncClient(VuezoneModel.getMqttServerUrl(), "${userId}_${UUID.randomUUID()}", MemoryPersistence()),
                requestTrackerFactory = RequestPerformanceTrackerFactory(performanceTrackingController, Type.MQTT, userId)
            )
        } else {
            // The SSE path gets both timeouts and the subscribe-v2 flag through HttpBackendSseApi,
            // and its requests are tracked as Type.SSE.
            SseDeviceMessenger(
                backendApi = HttpBackendSseApi(connectTimeoutMillis, readTimeoutMillis, isSubscribeV2Allowed, sessionDataRepo),
                requestIdGenerator = DefaultRequestIdGenerator(),
                deviceResponseTimeoutMillis = deviceResponseTimeoutMillis,
                deviceRequestAdapter = deviceRequestAdapter,
                responseHandler = responseHandler,
                requestTrackerFactory = RequestPerformanceTrackerFactory(performanceTrackingController, Type.SSE, userId)
            )
        }
    }
}
