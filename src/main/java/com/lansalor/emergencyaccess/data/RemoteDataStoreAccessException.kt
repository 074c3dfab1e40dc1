/*
 * Exception for a failed remote data store access, optionally wrapping the cause.
 */
package com.lansalor.emergencyaccess.data

class RemoteDataStoreAccessException(message: String, cause: Throwable? = null) :
    Exception(message, cause)
