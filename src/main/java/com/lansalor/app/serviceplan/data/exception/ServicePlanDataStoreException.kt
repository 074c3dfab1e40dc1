/*
 * Exception subclass carrying a message and an optional cause that defaults to null.
 */
package com.lansalor.app.serviceplan.data.exception

class ServicePlanDataStoreException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
