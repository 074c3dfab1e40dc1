/*
 * Non-suspending operator contract, called as check(id), giving a Boolean per location id.
 */
package com.lansalor.settings.emergency.ui.domain.interactor

interface IsVideoVerificationAllowedInteractor {

    operator fun invoke(locationId: String): Boolean
}
