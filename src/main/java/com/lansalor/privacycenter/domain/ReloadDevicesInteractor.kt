/*
 * Contract for a suspending invoke that returns nothing to callers.
 */
package com.lansalor.privacycenter.domain

interface ReloadDevicesInteractor {
    suspend operator fun invoke()
}
