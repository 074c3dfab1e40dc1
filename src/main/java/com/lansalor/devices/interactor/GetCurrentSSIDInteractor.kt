/*
 * Declares one no-argument invoke whose string result may be null.
 */
package com.lansalor.devices.interactor

interface GetCurrentSSIDInteractor {
    operator fun invoke(): String?
}
