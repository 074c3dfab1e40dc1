/*
 * Exception with a message and an optional underlying cause.
 */
package com.lansalor.locations.data

class UserLocationsDataStoreAccessException(message: String, cause: Throwable? = null) :
    Exception(message, cause)
