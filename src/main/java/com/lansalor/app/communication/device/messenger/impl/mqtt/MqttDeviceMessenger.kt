/*
 * Keeps one MQTT connection open through a Paho v5 async client, publishes device requests as JSON
 * messages and returns each reply that ResponseHandler matches by request id. start connects while
 * holding a mutex, then subscribes to every provisioned device's allowed topics plus the user's
 * inbound wildcard topic. Only after that does it mark the messenger ready and register for data
 * model events. Client errors, unexpected disconnects, failed connects and failed subscriptions
 * all launch reconnectToMqtt, which disconnects, waits a fixed delay and calls start again.
 * Requests, reconnects and late subscriptions run as children of one IO scope, which stop cancels
 * after disconnecting.
 */
package com.lansalor.app.communication.device.messenger.impl.mqtt

import androidx.annotation.VisibleForTesting
import com.lansalor.app.communication.RequestIdGenerator
import com.lansalor.app.communication.device.messenger.DeviceRequestAdapter
import com.lansalor.app.communication.device.messenger.RequestPerformanceTracker
import com.lansalor.app.communication.device.messenger.impl.ResponseHandler
import com.lansalor.app.communication.device.messenger.impl.waitForMessengerReady
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.async.Cancellable
import com.lansalor.base.async.cancellableWith
import com.lansalor.base.creation.Factory
import com.lansalor.base.observable.Observable
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceRequest
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.device.api.error.DeviceRequestError
import com.lansalor.devices.communication.device.api.error.MessengerNotReadyException
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import com.lansalor.logger.ArloLog
import java.util.EventObject
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttActionListener
import org.eclipse.paho.mqttv5.client.MqttAsyncClient
import org.eclipse.paho.mqttv5.client.MqttCallback
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse
import org.eclipse.paho.mqttv5.common.MqttException
import org.eclipse.paho.mqttv5.common.MqttMessage
import org.eclipse.paho.mqttv5.common.MqttSubscription
import org.eclipse.paho.mqttv5.common.packet.MqttProperties
import org.json.JSONObject

/**
 * connectionTimeoutMillis arrives in milliseconds and is turned into whole seconds in start.
 * deviceResponseTimeoutMillis bounds how long each request waits for its reply.
 */
@Suppress("LongParameterList")
class MqttDeviceMessenger(
    private val deviceUtils: DeviceUtils,
    private val userId: String,
    private val accessToken: String,
    private val deviceRequestAdapter: DeviceRequestAdapter,
    private val requestIdGenerator: RequestIdGenerator,
    private val responseHandler: ResponseHandler,
    private val deviceResponseTimeoutMillis: Long,
    private val connectionTimeoutMillis: Int,
    private val client: MqttAsyncClient,
    private val requestTrackerFactory: Factory<RequestPerformanceTracker>,
    @VisibleForTesting private val mqttRestartDelayMillis: Long = MQTT_RESTART_DELAY_MILLIS,
) : DeviceMessenger, DataModelEventClassListener {
    companion object {
        /**
         * Default pause between disconnecting and calling start again during a reconnect; tests
         * can pass a shorter value through the constructor.
         */
        private const val MQTT_RESTART_DELAY_MILLIS = 3_000L
    }

    /**
     * A SupervisorJob keeps one failed child, such as a request or a reconnect, from cancelling
     * its siblings or the scope. reset cancels only the children, so the scope can still be used
     * after a later start.
     */
    private val messengerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts false and becomes true only after the startup subscriptions succeed.
     * disconnectIfNeeded sets it back to false before it closes the client.
     */
    private val isMessengerReadyObservable = Observable(false)

    override fun isMessengerReadyObservable(): Observable<Boolean> = isMessengerReadyObservable

    /**
     * A concurrent set, because it is written from IO coroutines and from the data model
     * listener's thread. Startup, per-request checks and device add/remove handling all read it.
     */
    private val subscribedDevices: MutableSet<ArloSmartDevice> = ConcurrentHashMap.newKeySet()

    /**
     * Registered on the client in start. The error and disconnect handlers launch a reconnect in
     * messengerScope instead of doing the work on the client's callback thread.
     */
    private val mqttCallback = object : MqttCallback {
        override fun mqttErrorOccurred(exception: MqttException) {
            ArloLog.e(TAG, "MQTT error occurred!", exception)
            with(messengerScope) {
                launch {
                    reconnectToMqtt()
                }
            }
        }

        override fun disconnected(disconnectResponse: MqttDisconnectResponse) {
            ArloLog.e(TAG, "MQTT disconnected unexpectedly: $disconnectResponse")
            with(messengerScope) {
                launch {
                    reconnectToMqtt()
                }
            }
        }

        override fun messageArrived(topic: String, message: MqttMessage) {
            ArloLog.d(TAG, "Message arrived, topic: $topic,  message: ${message.payload.toString(Charsets.UTF_8)}")
            // A payload that is not a JSON object makes the JSONObject constructor throw here, and
            // this method does not catch it.
            responseHandler.handleResponse(JSONObject(message.payload.toString(Charsets.UTF_8)))
        }

        override fun deliveryComplete(token: IMqttToken?) = Unit // deliver complete will be called when a message will be sent successfully

        override fun connectComplete(reconnect: Boolean, serverURI: String) {
            // Only logs; readiness is set by subscribeToTopics, not by the connection alone.
            ArloLog.d(TAG, "Connect complete to $serverURI")
        }

        override fun authPacketArrived(reasonCode: Int, properties: MqttProperties?) = Unit
    }

    private val connectionStateChangeMutex = Mutex()

    @Suppress("TooGenericExceptionThrown", "TooGenericExceptionCaught")
    override suspend fun start() {
        // The mutex serialises start with disconnectIfNeeded, so a connect and a disconnect never
        // overlap. A start that finds the messenger already ready returns without touching the
        // client.
        connectionStateChangeMutex.withLock {
            ArloLog.d(TAG, "Starting messenger.", forceLogToCrashlytics = true)
            if (!isMessengerReady()) {
                client.setCallback(mqttCallback)
                val connectionOptions = MqttConnectionOptions().apply {
                    userName = userId
                    password = accessToken.toByteArray()
                    // Integer division truncates, so 2500 ms gives 2 seconds and any value below
                    // 1000 gives 0.
                    connectionTimeout = connectionTimeoutMillis / MILLIS_PER_SECOND
                }
                // Checking here lets a cancelled caller stop before connecting; once the
                // NonCancellable block starts, connect and subscribe run to completion.
                coroutineContext.ensureActive() // Abort if cancelled
                // Using withContext + NonCancellable to make sure the connect logic keeps running even if the coroutine scope is not active anymore
                withContext(NonCancellable) {
                    // A failed connect is swallowed here because connect's failure path has
                    // already launched a reconnect. start then returns normally with the messenger
                    // still not ready.
                    runCatching {
                        connect(connectionOptions)
                    }.onSuccess {
                        ArloLog.i(TAG, "Subscribing to topics")
                        subscribeToTopics()
                    }
                }
            } else {
                ArloLog.d(TAG, "Return from `start` immediately because messenger is already in the 'ready' state.", forceLogToCrashlytics = true)
            }
        }
    }

    @VisibleForTesting
    internal suspend fun connect(connectionOptions: MqttConnectionOptions) {
        ArloLog.d(TAG, "Call connect", forceLogToCrashlytics = true)
        // Resumes once Paho reports the outcome. When called from start, the surrounding
        // NonCancellable context keeps cancellation from interrupting this wait.
        suspendCancellableCoroutine { continuation ->
            client.connect(
                connectionOptions,
                null,
                object : MqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken) {
                        ArloLog.i(TAG, "Connect success")
                        continuation.resume(Unit)
                    }

                    override fun onFailure(
                        asyncActionToken: IMqttToken,
                        exception: Throwable,
                    ) {
                        ArloLog.e(
                            TAG,
                            "Failed to connect to MQTT server. Reconnect scheduled.",
                            exception,
                        )
                        with(messengerScope) {
                            launch {
                                reconnectToMqtt()
                            }
                        }
                        // Only this generic message reaches the caller; the underlying exception
                        // is logged above but not attached.
                        continuation.resumeWithException(Exception("Failed to connect to MQTT."))
                    }
                },
            )
        }
    }

    @VisibleForTesting
    internal suspend fun subscribeToTopics() {
        val devices = deviceUtils.getProvisionedDevices(ArloSmartDevice::class.java)
        val subscriptions = devices.flatMap(this::createMqttSubscriptions).toMutableList().apply {
            // The trailing # is the MQTT multi-level wildcard, so every topic below u/<userId>/in/
            // is received in addition to the device topics.
            add(MqttSubscription("u/$userId/in/#"))
        }
        try {
            subscribe(subscriptions)
            // Devices are recorded only after the broker accepts the subscriptions. Readiness
            // follows, then the listener is registered, so waiting requests and device updates
            // resume only on a subscribed connection.
            subscribedDevices.addAll(devices)
            onMessengerReady(true)
            VuezoneModel.addDataModelListener(this@MqttDeviceMessenger)
        } catch (e: MqttSubscriptionException) {
            ArloLog.e(TAG, "Subscribing to MQTT topics failed, reconnecting.", e)
            with(messengerScope) {
                launch {
                    reconnectToMqtt()
                }
            }
        }
    }

    private fun createMqttSubscriptions(device: BaseArloDeviceModule): List<MqttSubscription> {
        // Produces one subscription per allowed topic string, so a device with no allowed topics
        // contributes none.
        return device.allowedMqttTopics.map(::MqttSubscription)
    }

    private suspend fun subscribe(subscriptions: List<MqttSubscription>) {
        // suspendCoroutine is not cancellable: the caller stays suspended until Paho reports
        // success or failure. A failure is rethrown as MqttSubscriptionException naming every
        // requested subscription.
        suspendCoroutine { continuation ->
            client.subscribe(
                subscriptions.toTypedArray(),
            ).setActionCallback(
                object : MqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken) {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(
                        asyncActionToken: IMqttToken,
                        exception: Throwable,
                    ) {
                        continuation.resumeWithException(
                            MqttSubscriptionException(
                                "Failed subscriptions: $subscriptions",
                                exception,
                            ),
                        )
                    }
                },
            )
        }
    }

    /**
     * Acts when the messenger was ready or the client is still connected. ready is set to false before disconnecting so new
     * requests fail fast or wait instead of publishing on a closing client.
     */
    private suspend fun disconnectIfNeeded() {
        connectionStateChangeMutex.withLock {
            ArloLog.d(TAG, "'Disconnect if needed' called.", forceLogToCrashlytics = true)
            // Either condition triggers a disconnect. For example, a client that connected but
            // failed to subscribe is connected yet not ready, and it still has to be closed before
            // the next start.
            if (isMessengerReady() || client.isConnected) {
                onMessengerReady(false)
                if (client.isConnected) {
                    // A cancelled caller stops here after ready has been cleared but before the
                    // disconnect is sent.
                    coroutineContext.ensureActive() // Abort if cancelled

                    ArloLog.d(TAG, "Disconnect started", forceLogToCrashlytics = true)
                    suspendCancellableCoroutine { continuation ->
                        client.disconnect(
                            null,
                            object : MqttActionListener {
                                override fun onSuccess(asyncActionToken: IMqttToken?) {
                                    ArloLog.i(TAG, "Successfully disconnected.")
                                    continuation.resume(Unit)
                                }

                                override fun onFailure(
                                    asyncActionToken: IMqttToken?,
                                    exception: Throwable?,
                                ) {
                                    ArloLog.e(
                                        TAG,
                                        "Disconnect from MQTT failed. MqttToken: $asyncActionToken",
                                        exception,
                                    )
                                    // A failed disconnect also resumes normally, so a reconnect
                                    // still goes on to the delay and start.
                                    continuation.resume(Unit)
                                }
                            },
                        )
                    }
                }
            } else {
                ArloLog.d(TAG, "Tried to disconnect, but the messenger is not connected yet, so no need to disconnect - return.", forceLogToCrashlytics = true)
            }
        }
    }

    @VisibleForTesting
    internal suspend fun reconnectToMqtt() {
        disconnectIfNeeded()
        delay(mqttRestartDelayMillis)
        start()
    }

    override suspend fun stop() {
        // Runs inside messengerScope and is joined, so stop returns only after the disconnect and
        // reset finish. reset's cancelChildren also cancels this job, but reset has no suspension
        // point, so it completes first.
        messengerScope.launch {
            disconnectIfNeeded()
            reset()
        }.join()
    }

    /**
     * After this, pending requests and reconnects are cancelled, waiting responses are cleared,
     * and the next start resubscribes every device from an empty set.
     */
    private fun reset() {
        VuezoneModel.removeDataModelListener(this)
        messengerScope.coroutineContext.cancelChildren()
        responseHandler.reset()
        subscribedDevices.clear()
    }

    /**
     * Each call gets its own job and performance tracker. The returned Cancellable cancels that
     * job, and a cancelled request gets no callback at all.
     */
    override fun sendRequest(request: DeviceRequest, callback: DeviceMessageCallback?): Cancellable {
        ArloLog.d(TAG, "Preparing request: ${request.transactionId} / ${request.device.deviceId} / ${request.resource.value} / ${request.action.value}")
        val requestJob = messengerScope.launch {
            val requestTracker = requestTrackerFactory.create()
            requestTracker.onRequestStarted()
            runCatching {
                execute(request)
            }.onSuccess { response ->
                requestTracker.onRequestFinished()
                callback?.onSuccess(response)
            }.onFailure { throwable ->
                requestTracker.onRequestFailed()
                // kotlinx coroutine cancellation uses java.util.concurrent.CancellationException
                // on the JVM, so this branch covers cancellation through the Cancellable and
                // through stop. The tracker has still recorded a failure.
                when (throwable) {
                    is CancellationException -> return@launch
                    else -> {
                        // A DeviceMessengerException is rewrapped with its own message. Anything
                        // else, such as a subscription failure, reaches the callback inside a
                        // DeviceRequestError.
                        when (throwable) { // Enforce a fallback to a `DeviceMessengerException` just in case other types of exceptions are thrown
                            is DeviceMessengerException -> callback?.onError(
                                DeviceMessengerException(throwable.localizedMessage, throwable),
                            )
                            else -> callback?.onError(DeviceRequestError(cause = throwable))
                        }
                    }
                }
            }
        }
        return cancellableWith { requestJob.cancel() }
    }

    /**
     * Executes the specified device request by publishing an MQTT message and then waiting for the corresponding response.
     *
     * @param request The [DeviceRequest] to execute.
     * @return The JSON response from the device.
     * @throws DeviceRequestError If the request fails.
     */
    @Suppress("ThrowsCount")
    private suspend fun execute(request: DeviceRequest): JSONObject {
        // A request that may wait suspends until ready, for example during a reconnect. Any other
        // request fails at once when the messenger is not ready.
        if (request.awaitMessengerReady) {
            waitForMessengerReady()
        } else if (!isMessengerReady()) {
            throw MessengerNotReadyException()
        }

        // The adapter puts this id into the payload, and ResponseHandler uses the same id to match
        // the reply.
        val requestId = requestIdGenerator.generate()

        val message = MqttMessage().apply {
            payload = deviceRequestAdapter.convert(request, requestId).toString().toByteArray(Charsets.UTF_8)
        }
        // Subscribe to the device's topics first in case the device hasn't been subscribed yet.
        if (!subscribedDevices.contains(request.device)) {
            subscribe(createMqttSubscriptions(request.device))
        }
        publish(request = request, message = message, requestId = requestId)
        // Publishing finishes before the wait begins; the wait is bounded by
        // deviceResponseTimeoutMillis.
        return responseHandler.waitForDeviceResponse(requestId, deviceResponseTimeoutMillis)
    }

    private suspend fun publish(request: DeviceRequest, message: MqttMessage, requestId: String) {
        // The topic is d/<xCloudId>/in/<resource>/<action>; for example, device X1, resource modes
        // and action set give d/X1/in/modes/set.
        ArloLog.d(TAG, "Send message to: d/${request.device.xCloudId}/in/${request.resource.value}/${request.action.value}, requestId: $requestId, body: $message")
        suspendCoroutine { continuation ->
            client.publish(
                "d/${request.device.xCloudId}/in/${request.resource.value}/${request.action.value}",
                message,
                null,
                object : MqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken) {
                        ArloLog.d(TAG, "Successfully sent message to: d/${request.device.xCloudId}/in/${request.resource.value}/${request.action.value}, requestId: $requestId, body: $message")
                        continuation.resume(Unit)
                    }

                    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                        // A publish failure is wrapped in DeviceRequestError, which sendRequest
                        // passes to the callback inside another DeviceRequestError.
                        continuation.resumeWithException(DeviceRequestError("Failed to execute device request", exception))
                    }
                },
            )
        }
    }

    override fun handleDataModelChange(e: EventObject) {
        // Update the subscriptions when new devices are added
        when ((e as DataModelEventClass).eventType) {
            DataModelEventClass.ChangeType.DEVICES_ADDED -> updateDeviceSubscriptions()
            else -> return
        }
    }

    private fun updateDeviceSubscriptions() {
        // runBlocking blocks the thread that delivered the event until the messenger is ready.
        runBlocking {
            // Wait until the messenger is ready before updating the subscriptions
            waitForMessengerReady()
        }

        val provisionedDevices = deviceUtils.getProvisionedDevices(ArloSmartDevice::class.java)

        // Set difference in both directions: with {A, B} subscribed and {B, C} provisioned, C is
        // subscribed in the background and A is unsubscribed below.
        val newDevices = provisionedDevices.minus(subscribedDevices)
        if (newDevices.isNotEmpty()) {
            val subscriptions = newDevices.flatMap(this::createMqttSubscriptions).toMutableList()
            messengerScope.launch {
                try {
                    subscribe(subscriptions)
                    // Devices are recorded only if the subscription succeeds. On failure they stay
                    // out of the set, so a later update or request subscribes them again.
                    subscribedDevices.addAll(newDevices)
                } catch (e: MqttSubscriptionException) {
                    ArloLog.e(TAG, "Subscribing to new devices topics  topics failed. Devices: $newDevices", e)
                }
            }
        }

        val removedDevices = subscribedDevices.minus(provisionedDevices)
        if (removedDevices.isNotEmpty()) {
            // The unsubscribe result is not awaited; the devices leave the set immediately,
            // whether or not the broker confirms.
            client.unsubscribe(removedDevices.flatMap { it.allowedMqttTopics }.toTypedArray())
            subscribedDevices.removeAll(removedDevices)
        }
    }
}

/**
 * Converts connectionTimeoutMillis to the whole seconds that
 * MqttConnectionOptions.connectionTimeout takes.
 */
private const val MILLIS_PER_SECOND = 1000
