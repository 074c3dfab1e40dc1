/*
 * Models one request to a device: the target device module, the requestable action, the resource,
 * whether sending should wait for the messenger to be ready, and a transaction id. All three
 * variants share these fields, and two of them add a JSON payload. Because the class is sealed, a
 * when over DeviceRequest can cover every variant.
 */
package com.lansalor.app.communication.device.api

import com.lansalor.devices.module.BaseArloDeviceModule
import org.json.JSONObject

sealed class DeviceRequest(
    val device : BaseArloDeviceModule,
    val action: DeviceAction.Requestable,
    val resource : DeviceResource,
    val awaitMessengerReady : Boolean,
    val transactionId: String
) {

    /**
     * Variant with no payload beyond the shared fields.
     */
    class BaseRequest(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        awaitMessengerReady: Boolean,
        transactionId: String

    ) : DeviceRequest(device, action, resource, awaitMessengerReady, transactionId)
    /**
     * Variant whose propertiesObject holds the properties payload.
     */
    class PropertiesRequest(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        awaitMessengerReady: Boolean,
        transactionId: String,
        val propertiesObject: JSONObject
    ) : DeviceRequest(device, action, resource, awaitMessengerReady, transactionId)
    /**
     * Variant whose statesObject holds the states payload.
     */
    class StatesRequest(
        device: BaseArloDeviceModule,
        action: DeviceAction.Requestable,
        resource: DeviceResource,
        awaitMessengerReady: Boolean,
        transactionId: String,
        val statesObject: JSONObject
    ) : DeviceRequest(device, action, resource, awaitMessengerReady, transactionId)

}
