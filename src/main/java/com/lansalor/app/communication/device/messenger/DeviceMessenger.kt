package com.lansalor.app.communication.device.messenger

import com.lansalor.app.communication.device.api.DeviceAction
import com.lansalor.app.communication.device.api.DeviceMessageCallback
import com.lansalor.app.communication.device.api.DeviceRequest
import com.lansalor.app.communication.device.api.DeviceResource
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.base.async.Cancellable
import com.lansalor.base.observable.Observable
import com.lansalor.logger.utils.TransactionalLogUtils

import org.json.JSONObject

/**
 * Handles the messages exchange with the device/hub.
 */
interface DeviceMessenger {

    /**
     * Indicates that the messenger is successfully connected
     */
    fun isMessengerReady(): Boolean = isMessengerReadyObservable().get()

    /**
     * [Observable] over state of messenger ready
     */
    fun isMessengerReadyObservable(): Observable<Boolean>

    /**
     * Starts the messenger
     */
    suspend fun start()

    /**
     * Closes messenger operations
     */
    suspend fun stop()

    /**
     * Publishes the ready state and clears the observers of [isMessengerReadyObservable]
     */
    fun onMessengerReady(isMessengerReady: Boolean) {
        // The value is set before observers are cleared, so those registered now receive this
        // state. Swapping the two lines would drop that notification.
        isMessengerReadyObservable().set(isMessengerReady)
        // After this, earlier observers get no further ready-state changes. Anyone still
        // interested must register again.
        isMessengerReadyObservable().clearObservers()
    }

    /**
     * Sends generic request to the device
     */
    fun sendRequest(
        request: DeviceRequest,
        callback: DeviceMessageCallback?
    ): Cancellable

    /**
     * Request to send request [action] to [device] for the specific [resource] with JSON messageObject
     */
    fun customAction(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        properties: JSONObject,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback?
    ): Cancellable = sendRequest(
        DeviceRequest.PropertiesRequest(
            device = device,
            action = action,
            resourceType = resource,
            awaitMessengerReady = awaitMessengerReady,
            transactionId = transactionId,
            properties = properties
        ), callback
    )

    /**
     * Same as [sendRequest], but built specifically for simple action requests without body.
     */
    fun customAction(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback?
    ): Cancellable = sendRequest(
        DeviceRequest.BaseRequest(
            device = device,
            action = action,
            resourceType = resource,
            awaitMessengerReady = awaitMessengerReady,
            transactionId = transactionId
        ), callback
    )

    /**
     * Request that is used for getting properties from the device. Specify [device] and [resource].
     * [transactionId] - identifier sent along with the request.
     * [callback] - [DeviceMessageCallback] that should consume incoming message or error.
     */
    fun get(
        device: BaseArloDeviceModule,
        resource: DeviceResource,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback
    ): Cancellable = sendRequest(
        DeviceRequest.BaseRequest(
            device = device,
            resourceType = resource,
            awaitMessengerReady = awaitMessengerReady,
            transactionId = transactionId,
            action = DeviceAction.Requestable.Get
        ), callback
    )

    /**
     * Request that is used for setting properties from the device. Specify [device] and [properties] that should be set.
     * [transactionId] - identifier sent along with the request.
     * [callback] - [DeviceMessageCallback] that should consume incoming message or error.
     */
    fun setProperties(
        device: BaseArloDeviceModule,
        resource: DeviceResource,
        properties: JSONObject,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback? = null,
    ): Cancellable = sendRequest(
        DeviceRequest.PropertiesRequest(
            device = device,
            action = DeviceAction.Requestable.Set,
            resourceType = resource,
            awaitMessengerReady = awaitMessengerReady,
            transactionId = transactionId,
            properties = properties
        ), callback
    )

    /**
     * Request that is used for setting states (or "State"-ified properties)
     * from the device. Specify [device] and [states] that should be set.
     * [transactionId] - identifier sent along with the request.
     * [callback] - [DeviceMessageCallback] that should consume incoming message or error.
     */
    fun setStates(
        device: BaseArloDeviceModule,
        resource: DeviceResource,
        states: JSONObject,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback? = null,
    ): Cancellable = sendRequest(
        DeviceRequest.StatesRequest(
            device = device,
            action = DeviceAction.Requestable.Set,
            resourceType = resource,
            awaitMessengerReady = awaitMessengerReady,
            transactionId = transactionId,
            states = states
        ), callback
    )
}
