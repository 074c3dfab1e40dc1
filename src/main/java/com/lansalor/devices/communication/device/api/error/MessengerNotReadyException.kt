/*
 * Messenger exception that is given a default readiness message when none is passed.
 */
package com.lansalor.devices.communication.device.api.error

class MessengerNotReadyException(message: String = "Messenger not ready yet") :
    DeviceMessengerException(message)
