/*
 * Exception for when the backend server cannot be reached; constructors given no message use
 * "Backend server unreachable".
 */
package com.lansalor.app.communication

class ArloUnreachableException : Exception {
    constructor(message: String, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable) : this("Backend server unreachable", cause)
    constructor(message: String) : this(message, null)
    constructor() : this("Backend server unreachable", null)
}
