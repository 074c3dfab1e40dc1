/*
 * Exception with a message and optional cause for remote paired-device failures.
 */
package com.lansalor.app.setup.security.guided.data.paired

class PairedDeviceRemoteDataStoreException(message: String, cause: Throwable? = null) : Exception(message, cause)
