/*
 * Declares one no-argument invoke that returns a non-null Boolean.
 */
package com.lansalor.devices.interactor

interface IsAppTopMostInteractor {
    operator fun invoke(): Boolean
}
