/*
 * Defines how device requests are sent and how messenger readiness is tracked. Implementations
 * provide start, stop, sendRequest and the readiness observable. The default helpers only wrap
 * their arguments into a BaseRequest, PropertiesRequest or StatesRequest, pass it to sendRequest
 * and return its Cancellable. Each helper defaults awaitMessengerReady to true and generates a
 * fresh transaction id per call unless one is supplied.
 */
package com.lansalor.devices.communication.device.messenger

import com.lansalor.base.async.Cancellable
import com.lansalor.base.observable.Observable
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceRequest
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.logger.utils.TransactionalLogUtils
import org.json.JSONObject

interface DeviceMessenger {
    suspend fun start()
    suspend fun stop()

    /**
     * Every helper below funnels through this method, so it alone decides how requests are queued,
     * sent and cancelled.
     */
    fun sendRequest(request: DeviceRequest, callback: DeviceMessageCallback?): Cancellable

    /**
     * Must return the same instance on every call, because onMessengerReady calls it twice and
     * isMessengerReady reads from it.
     */
    fun isMessengerReadyObservable(): Observable<Boolean>
    /**
     * The value is set before clearObservers runs, so observers registered at that moment are
     * still attached when the new readiness value is stored.
     */
    fun onMessengerReady(isMessengerReady: Boolean) {
        isMessengerReadyObservable().set(isMessengerReady)
        isMessengerReadyObservable().clearObservers()
    }

    //region Helper methods
    fun get(
        device: BaseArloDeviceModule,
        resource: DeviceResource,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback
    ): Cancellable =
        sendRequest(
            DeviceRequest.BaseRequest(
                device, DeviceAction.Requestable.Get, resource,
                awaitMessengerReady, transactionId
            ),
            callback
        )

    /**
     * Sends a Set action carrying the properties payload. Unlike get, the callback here is
     * optional and defaults to null.
     */
    fun setProperties(
        device: BaseArloDeviceModule,
        resource: DeviceResource,
        properties: JSONObject,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback? = null
    ): Cancellable =
        sendRequest(
            DeviceRequest.PropertiesRequest(
                device, DeviceAction.Requestable.Set, resource,
                awaitMessengerReady, transactionId, properties
            ),
            callback
        )

    /**
     * Uses the same Set action as setProperties but wraps the payload in a StatesRequest instead.
     */
    fun setStates(
        device: BaseArloDeviceModule,
        resource: DeviceResource,
        states: JSONObject,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback? = null
    ): Cancellable =
        sendRequest(
            DeviceRequest.StatesRequest(
                device, DeviceAction.Requestable.Set, resource,
                awaitMessengerReady, transactionId, states
            ),
            callback
        )

    /**
     * Lets the caller choose the action, and sends no payload. Because callback has no default and
     * follows defaulted parameters, it must be passed by name or after all earlier arguments.
     */
    fun customAction(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback?
    ): Cancellable =
        sendRequest(
            DeviceRequest.BaseRequest(
                device, action, resource,
                awaitMessengerReady, transactionId
            ),
            callback
        )

    /**
     * Same as the overload above, but it attaches properties by building a PropertiesRequest
     * instead of a BaseRequest.
     */
    fun customAction(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        properties: JSONObject,
        awaitMessengerReady: Boolean = true,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback?
    ): Cancellable {
        return sendRequest(
            DeviceRequest.PropertiesRequest(
                device, action, resource,
                awaitMessengerReady, transactionId, properties
            ),
            callback
        )
    }
    //endregion
    fun isMessengerReady() = isMessengerReadyObservable().get()
}
