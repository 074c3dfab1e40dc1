/*
 * Declares one no-argument invoke that answers with a plain Boolean.
 */
package com.lansalor.devices.interactor

interface IsDevBuildInteractor {
    operator fun invoke(): Boolean
}
