package com.lansalor.networking.base.error

/**
 * Represents fatal API error exception.
 * @param message - error text
 * @param cause - error cause
 */
class NetworkingException(message: String?, cause: Throwable?) : NetworkCallException(message, cause)
