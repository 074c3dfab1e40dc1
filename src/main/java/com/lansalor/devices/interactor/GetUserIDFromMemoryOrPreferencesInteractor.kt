/*
 * Declares one no-argument invoke that returns a string or null.
 */
package com.lansalor.devices.interactor

interface GetUserIDFromMemoryOrPreferencesInteractor {
    operator fun invoke(): String?
}
