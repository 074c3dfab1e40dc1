package com.lansalor.networking.base.error

/**
 * Represents a response body that could not be parsed.
 * @param message - error text
 * @param t - error cause
 */
class ParsingException(message: String?, t: Throwable?) : NetworkCallException(message, t)
