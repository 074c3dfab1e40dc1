/*
 * Raised when the messenger is used before it is ready.
 */
package com.lansalor.app.communication.device.api.error

class MessengerNotReadyException(message: String = "Messenger not ready yet") :
    DeviceMessengerException(message)
