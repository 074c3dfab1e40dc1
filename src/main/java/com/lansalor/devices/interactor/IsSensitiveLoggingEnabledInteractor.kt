/*
 * Declares one no-argument invoke that yields a Boolean flag.
 */
package com.lansalor.devices.interactor

interface IsSensitiveLoggingEnabledInteractor {
    operator fun invoke(): Boolean
}
