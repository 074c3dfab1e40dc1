package com.lansalor.devices.communication.device.api

import com.lansalor.devices.module.BaseArloDeviceModule
import org.json.JSONObject

/**
 * Basic properties and relations for all device requests.
 *
 * @param device the [BaseArloDeviceModule] for communication.
 * @param action the action to perform.
 * @param resource the [DeviceResource] to specify a target of the request.
 * @param awaitMessengerReady specifies whether the request must wait the messenger is ready.
 * @param transactionId the id that helps to keep track of the request.
 */
sealed class DeviceRequest(
    val device: BaseArloDeviceModule,
    val action: DeviceAction.Requestable,
    val resource: DeviceResource,
    val awaitMessengerReady: Boolean,
    val transactionId: String
) {
    
    /**
     * The request class that does not contain any additional information.
     *
     * @see DeviceRequest
     */
    class BaseRequest(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        awaitMessengerReady: Boolean,
        transactionId: String
    ) : DeviceRequest(
        device = device,
        action = action,
        resource = resource,
        awaitMessengerReady = awaitMessengerReady,
        transactionId = transactionId
    )
    
    /**
     * The request class that contains properties to send to the device.
     *
     * @param device the [BaseArloDeviceModule] for communication.
     * @param action the action to perform.
     * @param awaitMessengerReady specifies whether the request must wait the messenger is ready.
     * @param transactionId the id that helps to keep track of the request.
     * @param resource the [DeviceResource] to specify a target of the request.
     * @param propertiesObject the mapped to [JSONObject] representation of the model params that needs to be sent to the device.
     *
     * @see DeviceRequest
     */
    class PropertiesRequest(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        awaitMessengerReady: Boolean,
        transactionId: String,
        val propertiesObject: JSONObject
    ) : DeviceRequest(
        device = device,
        action = action,
        resource = resource,
        awaitMessengerReady = awaitMessengerReady,
        transactionId = transactionId
    )
    
    /**
     * The device request representation that has access to [JSONObject] that represents the states to be sent to the device.
     *
     * @param device the [BaseArloDeviceModule] for communication.
     * @param action the action to perform.
     * @param resource the [DeviceResource] to specify a target of the request.
     * @param awaitMessengerReady specifies whether the request must wait the messenger is ready.
     * @param transactionId the id that helps to keep track of the request.
     * @param statesObject the mapped to [JSONObject] representation of the model params that needs to be sent to the device.
     *
     * @see DeviceRequest
     */
    class StatesRequest(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        awaitMessengerReady: Boolean,
        transactionId: String,
        val statesObject: JSONObject
    ) : DeviceRequest(
        device = device,
        action = action,
        resource = resource,
        awaitMessengerReady = awaitMessengerReady,
        transactionId = transactionId
    )
}
