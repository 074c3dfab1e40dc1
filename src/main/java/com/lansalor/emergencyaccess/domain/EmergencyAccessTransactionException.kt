/*
 * Exception type for emergency access transactions whose message and cause are both optional.
 */
package com.lansalor.emergencyaccess.domain

class EmergencyAccessTransactionException(message: String = "", cause: Throwable? = null) :
    Exception(message, cause)
