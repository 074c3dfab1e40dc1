/*
 * An Exception subclass that carries a message and an optional underlying cause.
 */
package com.lansalor.app.setup.security.guided.data.synced

class SyncedDeviceRemoteDataStoreException(message: String, cause: Throwable? = null) :
    Exception(message, cause)
