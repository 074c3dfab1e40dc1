/*
 * Declares one no-argument invoke whose string result may be null.
 */
package com.lansalor.devices.interactor

interface GetUserEmailInteractor {
    operator fun invoke(): String?
}
