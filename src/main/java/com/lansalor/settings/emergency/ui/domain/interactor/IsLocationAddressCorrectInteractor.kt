/*
 * Suspending operator contract that returns a Boolean verdict on a user location's address.
 */
package com.lansalor.settings.emergency.ui.domain.interactor

interface IsLocationAddressCorrectInteractor {

    suspend operator fun invoke(userLocationId: String): Boolean
}
