package com.lansalor.app.session.initialization

/**
 * Why a session could not be started. Subclasses name the known causes; the adapter wraps any
 * other throwable as the cause of a plain instance.
 */
open class SessionInitializationException(
    message: String?,
    cause: Throwable? = null
) : Exception(message, cause)
