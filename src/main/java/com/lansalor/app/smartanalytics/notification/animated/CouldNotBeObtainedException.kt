/*
 * Exception raised when an internal object cannot be obtained.
 */
package com.lansalor.app.smartanalytics.notification.animated

class CouldNotBeObtainedException(message: String, cause: Throwable): Exception(message, cause)
