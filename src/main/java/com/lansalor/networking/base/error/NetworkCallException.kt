package com.lansalor.networking.base.error

/**
 * Base exception class for failed network calls.
 */
abstract class NetworkCallException(message: String?, cause: Throwable?) : Exception(message, cause)
