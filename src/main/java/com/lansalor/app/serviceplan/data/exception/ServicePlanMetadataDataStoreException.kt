/*
 * A separate Exception type with the same message and optional-cause shape, so it can be caught
 * apart from the other.
 */
package com.lansalor.app.serviceplan.data.exception

class ServicePlanMetadataDataStoreException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
