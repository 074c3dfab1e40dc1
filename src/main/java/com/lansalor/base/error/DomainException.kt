/*
 * Exception carrying a required message and an optional cause that defaults to null.
 */
package com.lansalor.base.error

class DomainException(message: String, cause: Throwable? = null) :
    Exception(message, cause)
