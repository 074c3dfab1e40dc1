/*
 * Exception for offers data store failures, with a message and an optional cause.
 */
package com.lansalor.app.offers.data.exception

class OffersDataStareException(message: String, cause: Throwable? = null) : Exception(message, cause)
